/*
 * Shows a title-less confirmation dialog from the dialog_end_game layout, with a yes and a no
 * button. The caller registers optional callbacks through the two setters. A click on either
 * button runs that button's callback, if one is set, and then dismisses the dialog.
 */
package com.sb.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.sb.scoreboard.R;

public class EndGameDialog extends Dialog {

	public interface DialogButtonHandle {
		public void onOKButtonClick();
	}

	private Context myContext;
	private Button btnYes, btnNo;
	private Dialog myDialog;

	/**
	 * Run by the yes button; if it stays null, a click only dismisses the dialog.
	 */
	private DialogButtonHandle OkButtonHandle;

	public void setOkButtonHandle(DialogButtonHandle OkHandle) {
		this.OkButtonHandle = OkHandle;
	}

	private DialogButtonHandle cancelButtonHandle;

	public void setCancelButtonHandle(DialogButtonHandle buttonHandle) {
		this.cancelButtonHandle = buttonHandle;
	}

	public EndGameDialog(Context context) {
		super(context);
		myContext = context;
		myDialog = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_end_game);

		btnYes = (Button) findViewById(R.id.btnYes);
		btnNo = (Button) findViewById(R.id.btnNo);

		btnYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (OkButtonHandle != null) {
					OkButtonHandle.onOKButtonClick();
				}
				myDialog.dismiss();
			}
		});

		btnNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (cancelButtonHandle != null) {
					// The cancel callback uses the interface's single method too, so it is invoked
					// through onOKButtonClick.
					cancelButtonHandle.onOKButtonClick();
				}
				myDialog.dismiss();
			}
		});

	}
}
