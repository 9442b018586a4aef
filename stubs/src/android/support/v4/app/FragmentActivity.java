package android.support.v4.app;

import android.app.Activity;

/** Stand-in for the support library's FragmentActivity (served only as an AAR): the type the SDK and Glide name, an Activity. */
public class FragmentActivity extends Activity {
}
