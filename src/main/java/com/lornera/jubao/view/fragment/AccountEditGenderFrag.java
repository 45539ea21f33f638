/*
 * Edits gender as ProductInfo.term: 1 means the man layout and 0 the woman layout. initComponents
 * copies the account's productCode, groupName and term into a draft and marks the matching layout
 * as selected. The two click listeners keep exactly one layout selected and write the choice into
 * the draft. onCreateView has to run before the other two methods, because they use the layouts it
 * looks up.
 */
package com.lornera.jubao.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lornera.jubao.R;
import com.lornera.jubao.model.ProductInfo;
import org.aspectj.lang.JoinPoint;

/**
 * @description 个人信息的性别编辑区域
 * @layout activity_account_edit_gender
 */
public class AccountEditGenderFrag extends AppBaseFrag{
    // ===========================================================
    // Fields
    // ===========================================================
    private LinearLayout manLayout = null;
    private LinearLayout womanLayout = null;
    /**
     * Separate copy, so clicks change draft.term and leave the object from getAppHelper untouched.
     */
    private ProductInfo draft = null;
    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================
    @Override
    public void initComponents() {
        ProductInfo account = getAppHelper();
        draft = new ProductInfo();
        draft.productCode = account.productCode;
        draft.groupName = account.groupName;
        draft.term = account.term;

        // The null check comes first because comparing term with 1 unboxes it, which would throw
        // on null. A null term leaves both layouts unselected.
        if (account.term != null) {
            if (account.term == 1) {
                manLayout.setSelected(true);
            } else {
                womanLayout.setSelected(true);
            }
        }
    }

    @Override
    public void bindListeners() {
        manLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Both layouts are set on every click, so the previous choice is cleared, and the
                // draft takes the matching code.
                manLayout.setSelected(true);
                womanLayout.setSelected(false);
                draft.term = 1;
            }
        });

        womanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                womanLayout.setSelected(true);
                manLayout.setSelected(false);
                draft.term = 0;
            }
        });
    }

    @Override
    public View onCreateView(@android.support.annotation.NonNull LayoutInflater inflater
            , @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {

        View retView = inflater.inflate(R.layout.activity_account_edit_gender, container, false);

        // The layouts are looked up here, so initComponents and bindListeners depend on this
        // having run.
        manLayout = (LinearLayout) retView.findViewById(R.id.llayout_account_edit_gender_man);
        womanLayout = (LinearLayout) retView.findViewById(R.id.llayout_account_edit_gender_woman);
        return retView;
    }

    /** The body the view-creation closure runs: the fragment's own onCreateView. */
    static View bindViews(AccountEditGenderFrag fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        return fragment.onCreateView(inflater, container, savedInstanceState);
    }
}
