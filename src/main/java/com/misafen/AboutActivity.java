package com.misafen;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.generic.GenericConstants;
import com.library.generic.GenericUtils;
import com.misafen.lite.R;

import java.util.Calendar;

public class AboutActivity extends BasicActivity
{
	/**
	 * Empty until onCreate reads the package info. If that lookup fails it stays empty, and both
	 * the version text and the mail subject then show an empty version.
	 */
	private String version;

	public AboutActivity()
	{
		version = "";
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The layout is set before super.onCreate because BasicActivity.onCreate looks up
		// viewGroupMain to insert the banner. In the other order that lookup finds nothing, and
		// the ad is silently skipped.
		setContentView(R.layout.aboutactivity);
		super.onCreate(savedInstanceState);

		try 
		{
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(),0);
			version = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		ImageView imageViewMisaFen = (ImageView) findViewById(R.id.imageViewMisaFen);
		// The bitmap is decoded at the width and height declared in the view's layout params, so
		// those values feed the decoder directly.
		imageViewMisaFen.setImageBitmap(GenericUtils.decodeResource(getResources(), R.drawable.misafen, imageViewMisaFen.getLayoutParams().width, 
				imageViewMisaFen.getLayoutParams().height));
		
		TextView textViewVersion = (TextView) findViewById(R.id.textViewVersion);
		textViewVersion.setTypeface(Constants.typeface);
		textViewVersion.setText(String.format(getString(R.string.res_version), version));

		TextView textViewCopyRight = (TextView) findViewById(R.id.textViewCopyRight);
		textViewCopyRight.setTypeface(Constants.typeface);
		if (Calendar.getInstance().get(Calendar.YEAR) == 2013)
			textViewCopyRight.setText("CopyRight 2013, ");
		else
			textViewCopyRight.setText("CopyRight 2013 - " + Calendar.getInstance().get(Calendar.YEAR) + ", ");

		SpannableString content = new SpannableString("AppStudio");
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		TextView textViewCompany = (TextView) findViewById(R.id.textViewCompany);
		textViewCompany.setTypeface(Constants.typeface);
		textViewCompany.setText(content);
		textViewCompany.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				try
				{
					// Any failure to start the viewer, such as no app able to handle the link, is
					// only printed, and the tap then does nothing.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(GenericConstants.SMARTEASYAPP_URI));
					v.getContext().startActivity(intent);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		});  

		SpannableString email = new SpannableString("help@appsupport.example");
		email.setSpan(new UnderlineSpan(), 0, email.length(), 0);
		TextView textViewEmail = (TextView) findViewById(R.id.textViewEmail);
		textViewEmail.setTypeface(Constants.typeface);
		textViewEmail.setText(email);
		textViewEmail.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				try
				{
					// The chooser lists apps that accept message/rfc822. The version is read when
					// the user taps, after onCreate has set it.
					Intent send = new Intent(android.content.Intent.ACTION_SEND);
					send.setType("message/rfc822");
					send.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@appsupport.example"});
					send.putExtra(Intent.EXTRA_SUBJECT, String.format(v.getContext().getString(R.string.res_giveopinion), 
							v.getContext().getString(R.string.app_name), version));
					v.getContext().startActivity(Intent.createChooser(send, v.getContext().getString(R.string.res_sendusing)));
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		});

		Button buttonAccept = (Button)findViewById(R.id.buttonAccept);
		buttonAccept.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Closes the screen with RESULT_OK, the same result the back key gives on this
				// screen.
				backWithResultOk();
			}
		});
	}
}
