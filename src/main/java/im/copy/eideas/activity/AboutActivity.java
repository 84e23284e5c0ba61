/*
 * Shows an about screen with the app version, an about-us text and a contact number, the last two
 * read from ConfigUtils string settings, plus a back button that finishes the activity.
 */
package im.copy.eideas.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.myclold.bwEbVV.R;

import im.copy.eideas.config.AppForeground;
import im.copy.eideas.config.ConfigUtils;
import im.copy.eideas.base.AppBaseActivity;

public class AboutActivity extends AppBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		TextView backButton = (TextView) findViewById(R.id.back_btn);
		TextView versionName = (TextView) findViewById(R.id.versionName);
		TextView contactView = (TextView) findViewById(R.id.phonecall);
		// The version name is parsed as a float before display, so a name such as "1.20" appears
		// as "1.2" after the label.
		versionName.setText("版本号："+Float.parseFloat(AppForeground.getVersionName(this)));


		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AboutActivity.this.finish();

			}
		});
		TextView aboutUsText = (TextView) findViewById(R.id.about_text);
		// Two full-width spaces prefix the text as a first-line indent.
		aboutUsText.setText("　　" + ConfigUtils.getStringSetting("aboutUsTarea"));
		String contactNumber =ConfigUtils.getStringSetting("contactNumber");
		contactView.setText("联系方式："+contactNumber);
	}

	@Override
	protected void setupViews(){
		setContentView(R.layout.about);
	}

	@Override
	protected void onDestroy() {
		// The same animation resource is given as both the enter and the exit transition.
		overridePendingTransition(R.anim.top_into, R.anim.top_into);
		super.onDestroy();
	}
}
