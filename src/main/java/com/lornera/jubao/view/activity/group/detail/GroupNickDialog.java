/*
 * Builds a centered dialog for entering a group nickname, 300 dp wide and opened with the platform
 * dialog animation. initViews finds the text field and both buttons and makes the close button
 * dismiss the dialog. The caller supplies the submit action through setSubmitListener and reads
 * the entered text back with getNickname.
 */
package com.lornera.jubao.view.activity.group.detail;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.widget.BaseDialog;

/**
 * 群昵称
 * */
public class GroupNickDialog extends BaseDialog{

	private EditText nicknameEdit;
	private Button submitButton;
	private ImageButton closeButton;
	
    public GroupNickDialog(Context context, int defStyleRes) {
		super(context, defStyleRes);
	}
    
    @Override
    public int getDialogWidth() {
    	return CommonUtil.dpToPx(300);
    }

    /**
     * This needs initViews to have run first, because submitButton is assigned there and is still
     * null before it.
     */
    public void setSubmitListener(View.OnClickListener listener){
    	submitButton.setOnClickListener(listener);
    }
    @Override
    public void initViews(View root) {
        // Only the close button dismisses the dialog; touches outside it are ignored.
        setCanceledOnTouchOutside(false);

        nicknameEdit = (EditText) root.findViewById(R.id.et_group_info_nickname);
        submitButton = (Button) root.findViewById(R.id.btn_group_info_nick_submit);
        closeButton = (ImageButton) root.findViewById(R.id.imgBtn_group_info_nick_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getAnimationStyle() {
        return android.R.style.Animation_Dialog; 
    }


    /**
     * Returns the raw text as typed, which may be empty; nothing here trims or checks it.
     */
    public String getNickname() {
        return nicknameEdit.getText().toString();
    }
}
