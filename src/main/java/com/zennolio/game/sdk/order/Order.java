/*
 * Response model for an order request: Order adds a data payload on top of BaseData, and that
 * payload, OrderResult, carries order fields, a discount, pop-up text and buttons, and a nested
 * ShowObjBean of three text blocks. All classes are plain get/set holders with no checks, so any
 * field may be null, and is_sm_pop is 0 when never set.
 */
package com.zennolio.game.sdk.order;

import com.zennolio.gamesdk.net.model.BaseData;

import java.io.Serializable;

public class Order extends BaseData {


    /**
     * Null until setData is called; getData does not create one.
     */
    private OrderResult data;

    public OrderResult getData() {
        return data;
    }

    public void setData(OrderResult data) {
        this.data = data;
    }

    /**
     * Declared as a non-static inner class, so each instance is tied to an enclosing Order.
     */
    public class OrderResult implements Serializable {
        private String oi;
        private String extension;
        private String ntfUrl;
        private DisCount discount;
        private ShowObjBean showObj;

        /**
         * Stored and returned by reference: setSm_buttons keeps the caller's array and
         * getSm_buttons hands back that same array, so changes on either side are shared.
         */
        private String[] sm_buttons;

        private String sm_message;
        private int is_sm_pop;

        public ShowObjBean getShowObj() {
            return showObj;
        }

        public void setShowObj(ShowObjBean showObj) {
            this.showObj = showObj;
        }

        public int getIs_sm_pop() {
            return is_sm_pop;
        }

        public void setIs_sm_pop(int is_sm_pop) {
            this.is_sm_pop = is_sm_pop;
        }

        public String getSm_message() {
            return sm_message;
        }

        public void setSm_message(String sm_message) {
            this.sm_message = sm_message;
        }

        public String[] getSm_buttons() {
            return sm_buttons;
        }

        public void setSm_buttons(String[] sm_buttons) {
            this.sm_buttons = sm_buttons;
        }

        public DisCount getDiscount() {
            return discount;
        }

        public void setDiscount(DisCount discount) {
            this.discount = discount;
        }

        public String getOi() {
            return oi;
        }

        public void setOi(String oi) {
            this.oi = oi;
        }

        public String getExtension() {
            return extension;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }

        public String getNtfUrl() {
            return ntfUrl;
        }

        public void setNtfUrl(String ntfUrl) {
            this.ntfUrl = ntfUrl;
        }


        @Override
        public String toString() {
            // Prints only oi, extension, ntfUrl and discount; sm_buttons, sm_message, is_sm_pop
            // and showObj are left out. A null discount prints as empty text, e.g. oi "7" with the
            // other fields null gives OrderResult{oi='7', extension='null', ntfUrl='null',
            // discount=}.
            return "OrderResult{" +
                    "oi='" + oi + '\'' +
                    ", extension='" + extension + '\'' +
                    ", ntfUrl='" + ntfUrl + '\'' +
                    ", discount=" + (discount == null ? "" : discount.toString()) + '}';
        }

        public class ShowObjBean implements Serializable {
            private String title_block;
            private String desc_block;
            private String body_block;

            public String getTitle_block() {
                return title_block;
            }

            public void setTitle_block(String title_block) {
                this.title_block = title_block;
            }

            public String getDesc_block() {
                return desc_block;
            }

            public void setDesc_block(String desc_block) {
                this.desc_block = desc_block;
            }

            public String getBody_block() {
                return body_block;
            }

            public void setBody_block(String body_block) {
                this.body_block = body_block;
            }
        }
    }

}
