/*
 * Builds a bottom menu bar from configuration arrays and rebuilds it when new settings arrive as
 * JSON. The constructor inflates bottom_layout, reads the settings in loadConfig and fills the bar
 * in buildButtons. updateFromMessage replaces only the settings present in a message and then
 * rebuilds. The arrays are parallel by index: entry i of menubarFun is the action type of button
 * i, and the same index picks its label, icon, URL and pull name, which a shared NavigationHandler
 * receives on touch.
 */
package im.copy.eideas.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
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

public class BottomView extends LinearLayout {
    private LinearLayout container;
    private View rootView;
    Context context;
    private JSONArray iconsConfig;
    private JSONArray namesConfig;
    private JSONArray defaultInputs;
    private JSONArray urls;
    private JSONArray pullNames;
    private String font = "";
    String bgColor;
    private NavigationHandler actionHandler;
    MyX5WebView webView;
    DrawerLayout drawerLayout;
    /**
     * Passed unchanged to every handleAction call; nothing in this class changes it.
     */
    private int clickMode = 2;

    public BottomView(Context context, MyX5WebView webView,DrawerLayout drawerLayout) {
        super(context);
        this.context = context;
        this.webView = webView;
        this.drawerLayout = drawerLayout;
        // One handler serves every button; it gets the drawer only when one was supplied.
        actionHandler = new NavigationHandler();
        if(drawerLayout!=null){
            actionHandler.setDrawerLayout(drawerLayout);
        }


        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.bottom_layout, null);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Buttons go into the bottom_view container, while getView returns the whole inflated
        // layout; the constructor never adds that layout to this LinearLayout, so callers must
        // place getView() in their own hierarchy.
        container = (LinearLayout) layout.findViewById(R.id.bottom_view);

        rootView = layout;
        loadConfig();
        buildButtons();
    }

    public BottomView(Context context, AttributeSet attrs) {
        // This constructor skips inflating and loading, so rootView stays null and getView returns
        // null.
        super(context, attrs);
    }

    public View getView() {
        return rootView;
    }

    /**
     * The length of menubarFun decides how many buttons are tried; the other arrays may be
     * shorter, and buildButtons checks their lengths before reading them.
     */
    private void loadConfig() {
        iconsConfig = ConfigUtils.getArraySetting("menubarFun");
        namesConfig = ConfigUtils.getArraySetting("menName");
        defaultInputs = ConfigUtils.getArraySetting("menuDefauinput");
        font = ConfigUtils.getStringSetting("menubarFont");
        bgColor = ConfigUtils.getStringSetting("menubarBgc");
        urls = ConfigUtils.getArraySetting("menuUrl");
        pullNames = ConfigUtils.getArraySetting("menupullname");
    }


    private void buildButtons() {
        try {
            if (StringUtil.isNotEmpty(bgColor)) {
                // Color.parseColor throws IllegalArgumentException on text it can't read; the
                // catch here takes only JSONException, so from the constructor that exception
                // propagates, while updateFromMessage catches it.
                rootView.setBackgroundColor(Color.parseColor(bgColor));
            }

            // Cleared first, so a rebuild replaces the old buttons instead of adding to them.
            container.removeAllViews();
            int count = iconsConfig.length();


            if (count > 0 ) {
                for (int i = 0; i < count; i++) {
                    final BotImgTextview btn = new BotImgTextview(context);

                    String name = null;
                    // A missing label leaves name null, which gives the button empty text.
                    if (i<namesConfig.length())
                        name = (String) namesConfig.get(i);

                    String imgPath = "";
                    btn.getImageView().setImageDrawable(null);
                    // An icon value containing "http" is loaded through Glide. Any other non-empty
                    // value is looked up as a resource name through UiUtil.getIdByName. An empty
                    // value hides the image.
                    if (defaultInputs!=null && i<defaultInputs.length())
                        imgPath = (String) defaultInputs.get(i);
                    final int type = (int) iconsConfig.get(i);
                    // A type of 0 creates no button, yet its index still lines up with the other
                    // arrays. For example menubarFun [7,0,14] gives two buttons: the first takes
                    // menuUrl[0], the second menupullname[2].
                    if (type != 0) {
                        btn.getTextView().setText(name);

                        if (StringUtil.isNotEmpty(imgPath)) {
                            if (imgPath.contains("http")) {
                                Glide
                                        .with(context)
                                        .load(imgPath)
                                        .into(btn.getImageView());
                            } else {
                                btn.getImageView().setImageResource(UiUtil.getIdByName(imgPath));
                            }
                        } else {
                            btn.getImageView().setVisibility(View.GONE);
                        }

                        String url = "";
                        String pullName="";
                        // Only type 7 takes a URL and only type 14 a pull name; every other type
                        // passes empty strings for both.
                        if (type == 7) {
                            if(i<urls.length())
                             url = (String) urls.get(i);
                        }else if(type==14){
                            if(i<pullNames.length())
                            pullName =(String) pullNames.get(i);
                        }
                        final String clickUrl = url;
                        final String clickPullName = pullName;
                        btn.setOnTouchListener(new OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {

                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_UP:
                                        actionHandler.handleAction(context, type, webView,rootView,clickMode,clickUrl,clickPullName);

                                        break;
                                    default:
                                        break;
                                }

                                // Returning true consumes ACTION_DOWN, which the view needs in
                                // order to receive the later ACTION_UP; the action therefore fires
                                // on release, not on press.
                                return true;
                            }
                        });
                        if (StringUtil.isNotEmpty(font))
                            btn.getTextView().setTextColor(Color.parseColor(font));

                        // Weight 1 on every button shares the bar's leftover width equally among
                        // them.
                        btn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
                        container.addView(btn);
                    }
                }

            }

        } catch (JSONException e) {
            // A JSONException stops the loop, so buttons built before the failing index stay in
            // the bar and the rest are missing.
            e.printStackTrace();
        }
    }


    //刷新函数
    public void updateFromMessage(Message message, LinearLayout webLayout) {
        // message.obj must hold the JSON text as a String; any other type throws
        // ClassCastException, which the catch below does not take.
        String data = (String) message.obj;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(data);
            if (jsonObj.has("menubarBgc")){
                bgColor = jsonObj.getString("menubarBgc");
                if (StringUtil.isNotEmpty(bgColor)) {
                    // The colour goes to the passed webLayout here and, through buildButtons, to
                    // this bar's root as well.
                    webLayout.setBackgroundColor(Color.parseColor(bgColor));
                }
            }

            // Keys absent from the message keep their previous values, so a message can change a
            // single setting; getJSONArray throws if a key is present but its value is not an
            // array.
            if (jsonObj.has("menubarFun")){
                iconsConfig = jsonObj.getJSONArray("menubarFun");
            }
            if (jsonObj.has("menName")){
                namesConfig = jsonObj.getJSONArray("menName");
            }
            if (jsonObj.has("menuDefauinput")){
                defaultInputs = jsonObj.getJSONArray("menuDefauinput");
            }
            if (jsonObj.has("menubarFont")){
                font =jsonObj.getString("menubarFont");
            }
            if (jsonObj.has("menuUrl")){
                urls = jsonObj.getJSONArray("menuUrl");
            }
            if (jsonObj.has("menupullname")){
                pullNames = jsonObj.getJSONArray("menupullname");
            }

            // Rebuilt once, after all settings are assigned, so the new arrays are read together.
            buildButtons();
        } catch (JSONException | IllegalArgumentException e) {
            // On a JSONException or a colour Color.parseColor can't read, the buttons are not
            // rebuilt, but any fields already assigned keep their new values.
            Toast.makeText(context, "请检查js方法必填数据是否填写", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }


    }
}
