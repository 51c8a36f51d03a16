/*
 * A dialog that offers three ways to share a piece of text (a plain-text send chooser, email or
 * SMS), plus a cancel button. onCreate inflates the share_dialog layout, then findViews looks up
 * the four buttons and setListens attaches a click handler to each, so the lookup has to come
 * before the listeners. Each send handler puts a fixed label in front of shareContent and starts
 * an activity through the context passed to the constructor.
 */
package com.dalbetix.jiawu.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dalbetix.jiawu.R;

public class ShareDialog extends Dialog {

	/**
	 * Kept so the click handlers can start activities and show toasts.
	 */
	private Context context;
	private String shareContent;
	private Button shareCanleBtn;
	private Button shareMessageBtn;
	private Button shareBlogBtn;
	private Button shareEmailBtn;
	
	public ShareDialog(Context ctx, int style,String shareContent){
		super(ctx,style);
		this.context = ctx;
		this.shareContent = shareContent;
	}
	 protected void onCreate(android.os.Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.share_dialog);
		 findViews();
		 setListens();
	 };
	 
	  /**
	   * Only defers to Dialog, so key handling is unchanged.
	   */
	  public boolean onKeyDown(int keyCode, KeyEvent event) {  
		    return super.onKeyDown(keyCode, event);   
	 } 
	  
	 private void findViews(){
		 shareBlogBtn = (Button) findViewById(R.id.share_blog);
		 shareCanleBtn = (Button) findViewById(R.id.share_canle);
		 shareEmailBtn = (Button) findViewById(R.id.share_email);
		 shareMessageBtn = (Button) findViewById(R.id.share_message);
	 }
	 
	 private void setListens(){
		 shareBlogBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// ACTION_SEND with text/plain lets the system offer any app that accepts plain
				// text.
				Intent blog = new Intent(Intent.ACTION_SEND);
				blog.setType("text/plain");
				blog.putExtra(Intent.EXTRA_TEXT, "示例  www.share.example家务谁来做:"+shareContent);
				context.startActivity(blog);
			}
			 
		 });
		 
		 shareCanleBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				ShareDialog.this.dismiss();
			}
			 
		 });
		 
		 shareEmailBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				try{
					Uri uri = Uri.parse("mailto:");
				    Intent email = new Intent(android.content.Intent.ACTION_SENDTO, uri);
			        // The message body is left empty; the shared content goes in the subject line.
			        email.putExtra(android.content.Intent.EXTRA_TEXT, "");
			        email.putExtra(android.content.Intent.EXTRA_SUBJECT, "示例  www.share.example家务谁来做:"+shareContent);
			        email = Intent.createChooser(email, "请选择邮件发送软件：");
					// The chooser lists the mail apps; if it cannot be started, the exception is
					// caught and a toast asks the user to check their mail account setup.
					context.startActivity(email);
				}catch(Exception e){
					e.printStackTrace();
					Toast.makeText(context, "请检查您的邮件帐号是否正常设置", Toast.LENGTH_LONG).show();
				}
			}
			 
		 });
		 
		 shareMessageBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// An empty smsto: address leaves the recipient for the user to choose, and the
				// text travels in the sms_body extra.
				Uri smsToUri = Uri.parse("smsto:"); 
				Intent mIntent = new Intent(Intent.ACTION_SENDTO,smsToUri);

				mIntent.putExtra("sms_body", "示例  www.share.example家务谁来做:"+shareContent);
				// If no app can take the intent, startActivity throws and a toast says no SMS app
				// was found.
				try{
					context.startActivity(mIntent);
				}catch(Exception e){
					e.printStackTrace();
					Toast.makeText(context, "没有找到可以发送短信的软件", Toast.LENGTH_LONG).show();
				}
			}
			 
		 });
	 }
	 
	 

}
