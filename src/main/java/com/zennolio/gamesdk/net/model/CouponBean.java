/*
 * Models the coupon list answer in nested levels: data, then list, then two lists, active and
 * inactive. InactiveBean extends ActiveBean, so an inactive coupon carries every active field plus
 * coupon_id and one_more, and code written for ActiveBean accepts either kind.
 */
package com.zennolio.gamesdk.net.model;

import java.util.List;

/**
 * Answer of do=couponList.
 */
public class CouponBean extends BaseData {
    /**
     * This field has no initializer, so getData() returns null when the answer has no data. Check
     * it before going down to list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {
            /**
             * Either list stays null if the answer does not fill it, so check for null before
             * iterating. An empty list and a missing list are not the same case.
             */
            private List<ActiveBean> active;
            private List<InactiveBean> inactive;

            public List<ActiveBean> getActive() {
                return active;
            }

            public List<InactiveBean> getInactive() {
                return inactive;
            }

            public static class ActiveBean {
                private String coupon_code;
                private String description;
                /**
                 * Both expiry fields are strings. Parse expire_date before comparing dates,
                 * because string order need not match date order.
                 */
                private String expire_date;
                private String expire_date_text;
                private String title;
                /**
                 * The money amounts are floats, so a value such as 0.1 is not held exactly.
                 * Compare with a tolerance and format before showing, rather than testing for
                 * equality.
                 */
                private float coupon_money;
                private float min_order_money;
                private int dot;

                public String getCoupon_code() {
                    return coupon_code;
                }

                public String getDescription() {
                    return description;
                }

                public String getExpire_date() {
                    return expire_date;
                }

                public String getExpire_date_text() {
                    return expire_date_text;
                }

                public String getTitle() {
                    return title;
                }

                public float getCoupon_money() {
                    return coupon_money;
                }

                public float getMin_order_money() {
                    return min_order_money;
                }

                public int getDot() {
                    return dot;
                }
            }

            /** An expired or used coupon: the active one's fields, and whether it can be received again. */
            public static class InactiveBean extends ActiveBean {
                /**
                 * Only inactive coupons have coupon_id. An active coupon can be identified here
                 * only by coupon_code.
                 */
                private String coupon_id;
                private int one_more;

                public String getCoupon_id() {
                    return coupon_id;
                }

                public int getOne_more() {
                    return one_more;
                }
            }
        }
    }

}
