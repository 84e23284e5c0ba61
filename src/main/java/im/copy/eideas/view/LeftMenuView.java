/*
 * Builds a side-drawer menu whose rows come from configuration settings and can later be rebuilt
 * from a JSON message. The constructor inflates the layout, sizes it to 60% of the screen width,
 * loads several parallel arrays and two colour strings, then calls rebuildMenu to add one
 * icon-and-label row per non-zero entry. updateFromMessage replaces only the settings present in
 * the message and rebuilds. Each row's click goes to a NavigationHandler that shares the WebView
 * and, when given, the DrawerLayout.
 */
package im.copy.eideas.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.myclold.bwEbVV.R;

import im.copy.eideas.config.ConfigUtils;
import im.copy.eideas.config.NavigationHandler;
import im.copy.eideas.config.StringUtil;
import im.copy.eideas.config.UiUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeftMenuView extends LinearLayout {
    private View rootView;
    /**
     * Row types by position; the icon, label, URL and pull-name arrays below are read at the same
     * index as this one.
     */
    JSONArray functionTypes;
    private JSONArray iconArray;
    private JSONArray labelArray;
    private JSONArray urlArray;
    private JSONArray pullNameArray;
    private String backgroundColor;
    private String textColor;
    private FrameLayout logoBackground;
    private LinearLayout menuContainer;
    MyX5WebView webView;
    Context context;
    /**
     * Passed unchanged on every click; the shown code never assigns it again.
     */
    private int actionMode = 3;
    private NavigationHandler actionHandler;
    DrawerLayout drawerLayout;

    // 这个构造方法是用在xml布局的
    public LeftMenuView(Context context, AttributeSet attributeSet) {
        // Sets none of the fields, so getView returns null and no menu is built for views made
        // this way.
        super(context, attributeSet);
    }


    /**
     * context must be an Activity because it is cast below to read the screen size.
     */
    public LeftMenuView(Context context, MyX5WebView webView, DrawerLayout drawerLayout) {
        super(context);
        this.context = context;
        this.webView = webView;
        this.drawerLayout = drawerLayout;
        this.actionHandler = new NavigationHandler();
        if(drawerLayout != null)
            actionHandler.setDrawerLayout(drawerLayout);

        // Inflated without a parent and never added to this LinearLayout, so callers must place
        // getView() themselves.
        View view = LayoutInflater.from(context).inflate(R.layout.left_menu_layout, null);

        DisplayMetrics metrics = new DisplayMetrics();
        Activity host = (Activity) context;
        host.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // For example, a 1080-pixel-wide screen gives a menu 648 pixels wide.
        int width = (int) (metrics.widthPixels * 0.6);
        view.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        menuContainer = (LinearLayout) view.findViewById(R.id.leftmenu_layout);
        TextView appName = (TextView) view.findViewById(R.id.left_appname);
        logoBackground = (FrameLayout) view.findViewById(R.id.logo_bg);

        functionTypes = ConfigUtils.getArraySetting("slidefun");
        iconArray = ConfigUtils.getArraySetting("slideIcon");
        labelArray = ConfigUtils.getArraySetting("slibarName");
        urlArray = ConfigUtils.getArraySetting("slideUrl");
        pullNameArray = ConfigUtils.getArraySetting("slidepullname");
        backgroundColor = ConfigUtils.getStringSetting("slideBgc");
        textColor = ConfigUtils.getStringSetting("slideTextColor");
        // Runs outside the try below, so an unparsable colour here escapes the constructor.
        if(StringUtil.isNotEmpty(textColor)) appName.setTextColor(Color.parseColor(textColor));
        try {
            rebuildMenu();
        }catch (Exception ex) {
            // an invalid menu configuration leaves the menu empty
        }
        // Set even when rebuildMenu failed, so getView still returns the inflated layout.
        rootView = view;
    }


    public View getView() {
        return rootView;
    }

    private void rebuildMenu() {
        // Clears earlier rows so that a rebuild replaces the menu instead of adding to it.
        menuContainer.removeAllViews();
        // A white background, in all-lowercase or all-uppercase hex, gets the drawable shape
        // instead of a flat colour, and an empty one leaves it as it is. This is a substring match.
        // A null backgroundColor throws here.
        if(backgroundColor.contains("ffffff") || backgroundColor.contains("FFFFFF")) {
            logoBackground.setBackgroundResource(R.drawable.about_corner_shape);
        }else if(StringUtil.isNotEmpty(backgroundColor)) {
            logoBackground.setBackgroundColor(Color.parseColor(backgroundColor));
        }


        if(functionTypes != null) {
            int count = functionTypes.length();
            if(count > 0) {
                // A type of 0 produces no row, so rows and indices can diverge: with slidefun
                // [7,0,14], only entries 0 and 2 appear.
                for(int i=0;i<count;i++) {
                    ImgTextview imgTextview = new ImgTextview(context, null);

                    try {
                        // Each slidefun entry must be a JSON integer, because the cast needs an
                        // Integer. A string or decimal entry throws ClassCastException, which
                        // updateFromMessage catches.
                        final int functionType = (int) functionTypes.get(i);


                        if(functionType != 0) {
                            // A shorter array leaves that row's image at its default; a null array
                            // throws NullPointerException, which no catch here handles.
                            if(i < iconArray.length()) {
                                String iconName = (String) iconArray.get(i);
                                if(StringUtil.isNotEmpty(iconName)) {
                                    // Any icon name containing "http" is loaded remotely through
                                    // Glide; anything else is looked up as a drawable resource
                                    // name.
                                    if(iconName.contains("http")) {
                                        Glide.with(context).load(iconName).into(imgTextview.getImageView());
                                    }else {
                                        imgTextview.getImageView().setImageResource(UiUtil.getIdByName(iconName));
                                    }
                                }else {
                                    imgTextview.getImageView().setVisibility(View.GONE);
                                }
                            }
                            imgTextview.getTextView().setTextSize(16);

                            if(i < labelArray.length()) {
                                String labelName = (String) labelArray.get(i);
                                if(StringUtil.isNotEmpty(labelName)) {
                                    imgTextview.getTextView().setText(labelName);
                                }else {
                                    imgTextview.getTextView().setVisibility(View.GONE);
                                }
                            }

                            String clickUrl = "";
                            String clickPullName = "";
                            // Only type 7 reads the URL array and only type 14 reads the pull-name
                            // array; every other type passes two empty strings.
                            if(functionType == 7) {
                                if(i < urlArray.length()) {
                                    clickUrl = (String) urlArray.get(i);
                                }
                            }else if(functionType == 14) {
                                if(i < pullNameArray.length()) {
                                    clickPullName = (String) pullNameArray.get(i);
                                }
                            }

                            if(StringUtil.isNotEmpty(textColor)) imgTextview.getTextView().setTextColor(Color.parseColor(textColor));
                            // Copied into final locals because the anonymous listener captures
                            // them.
                            final String url = clickUrl;
                            final String pullName = clickPullName;
                            imgTextview.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    actionHandler.handleAction(context, functionType, webView, v, actionMode, url, pullName);
                                }
                            });
                            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            // These margins are in raw pixels, not density-independent units.
                            lp.setMargins(10, 20, 10, 20);
                            imgTextview.setLayoutParams(lp);
                            imgTextview.setGravity(Gravity.CENTER_VERTICAL);
                            menuContainer.addView(imgTextview);
                        }
                    } catch (JSONException e) {
                        // Only this row is skipped and the loop continues with the next index.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void updateFromMessage(Message message, LinearLayout view) {
        // The cast is outside the try, so an obj that is not a String throws instead of showing
        // the toast.
        String data = (String) message.obj;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Only keys present in the message are replaced; absent ones keep their previous
            // values, so a message with just slideTextColor recolours the existing rows.
            if(jsonObject.has("slideBgc")) {
                backgroundColor = jsonObject.getString("slideBgc");
                if(StringUtil.isNotEmpty(backgroundColor)) {
                    // Colours the view passed in; rebuildMenu separately applies the same value to
                    // the logo area.
                    view.setBackgroundColor(Color.parseColor(backgroundColor));
                }
            }
            if(jsonObject.has("slidefun")) {
                // getJSONArray throws JSONException when the value is not an array, which ends the
                // update at this key.
                functionTypes = jsonObject.getJSONArray("slidefun");
            }
            if(jsonObject.has("slibarName")) {
                labelArray = jsonObject.getJSONArray("slibarName");
            }
            if(jsonObject.has("slideIcon")) {
                iconArray = jsonObject.getJSONArray("slideIcon");
            }
            if(jsonObject.has("slideUrl")) {
                urlArray = jsonObject.getJSONArray("slideUrl");
            }
            if(jsonObject.has("slidepullname")) {
                pullNameArray = jsonObject.getJSONArray("slidepullname");
            }
            if(jsonObject.has("slideTextColor")) {
                textColor = jsonObject.getString("slideTextColor");
            }
            // Rebuilds once after every field is set; if an earlier key failed, the fields set
            // before it stay changed even though no rebuild happens.
            rebuildMenu();
        }catch (JSONException | IllegalArgumentException | ClassCastException ex) {
            Toast.makeText(context, "请检查js方法必填数据是否填写", Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }
}
