/*
 * Shows how far the wallet setup has advanced across three stages. A higher step includes the
 * lower ones: each of steps 1 to 3 restyles the matching stage label and every earlier one in the
 * red style, and swaps in the matching progress image. Any other step value leaves the inflated
 * layout as it is.
 */
package com.lornera.jubao.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.jubao.R;
import org.aspectj.lang.JoinPoint;

@SuppressLint("ValidFragment")
public class AccountWalletProgressFrag extends AppBaseFrag {
	private TextView approveText, bindCardText, tradePwdText;
	private ImageView progressImage;
	/**
	 * Read only by updateProgress. Values outside 1 to 3 change nothing.
	 */
	private int step;

	/**
	 * Needs the views looked up first. For example, step 2 turns the approve and bind-card labels
	 * red, leaves the trade-password label unchanged, and sets the second progress image.
	 */
	public void updateProgress() {

		switch (step) {
		case 1:
			approveText.setTextAppearance(getContext(),
					R.style.primaryRedTextViewStyle);
			progressImage.setBackgroundResource(R.drawable.img_account_wallet_progress1);
			break;
		case 2:
			approveText.setTextAppearance(getContext(),
					R.style.primaryRedTextViewStyle);
			bindCardText.setTextAppearance(getContext(),
					R.style.primaryRedTextViewStyle);
			progressImage.setBackgroundResource(R.drawable.img_account_wallet_progress2);
			break;
		case 3:
			approveText.setTextAppearance(getContext(),
					R.style.primaryRedTextViewStyle);
			bindCardText.setTextAppearance(getContext(),
					R.style.primaryRedTextViewStyle);
			tradePwdText.setTextAppearance(getContext(),
					R.style.primaryRedTextViewStyle);
			progressImage.setBackgroundResource(R.drawable.img_account_wallet_progress3);
			break;
		default:
			break;
		}
	}

	@Override
	public void initComponents() {
	}

	@Override
	public void bindListeners() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.frag_account_wallet_progress, container, false);
		approveText = (TextView) rootView
				.findViewById(R.id.tv_account_wallet_progress_approve);
		bindCardText = (TextView) rootView
				.findViewById(R.id.tv_account_wallet_progress_bindcard);
		tradePwdText = (TextView) rootView
				.findViewById(R.id.tv_account_wallet_progress_tradepwd);
		progressImage = (ImageView) rootView
				.findViewById(R.id.img_account_wallet_progress);
		// Placed after the lookups so the step's styling is applied to the fresh views before they
		// are shown.
		updateProgress();
		return rootView;
	}

	/** The body the view-creation closure runs: the fragment's own onCreateView. */
	static View bindViews(AccountWalletProgressFrag fragment, LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, JoinPoint joinPoint) {
		return fragment.onCreateView(inflater, container, savedInstanceState);
	}
}
