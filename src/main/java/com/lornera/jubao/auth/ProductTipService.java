/*
 * Serves the "jbh"/"TipService" async request for the tip text shown above a product list. getData
 * fetches the news list for the logged-in user and the given notice type, and returns the first
 * item's content as plain text. Code 200 marks a result with text. Code 510 covers no user, no
 * user id, a failed or empty list, or a null first content.
 */
package com.lornera.jubao.auth;

import android.os.Bundle;
import android.text.Html;

import com.belvolia.fincloud.mobile.frame.annotation.modular.DeliverDataType;
import com.belvolia.fincloud.mobile.frame.annotation.modular.DeliverType;
import com.belvolia.fincloud.mobile.frame.annotation.modular.ModularService;
import com.belvolia.fincloud.mobile.frame.core.deliver.contract.AsyncDataService;
import com.belvolia.fincloud.mobile.frame.core.deliver.contract.ServiceResult;
import com.belvolia.fincloud.mobile.frame.core.domain.user.UserManager;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.service.ServiceFactory;

import java.util.List;

/**
 * 获取产品列表界面顶部相关的提示信息数据
 */
@ModularService(moduleName = "jbh", serviceName = "TipService",
        description = "获取产品列表页顶部的提示信息",
        params = @DeliverType(desc = "消息类型：53-线下金交产品列表", nullable = false,
                paramType = DeliverDataType.INT, value = "noticeType"))
public class ProductTipService extends AsyncDataService<String>{

    @Override
    protected ServiceResult<String> getData(Bundle args) {
        final ServiceResult<String> result = new ServiceResult<>();
        // A missing noticeType reads as 0, because Bundle.getInt defaults to 0.
        final int noticeType = args.getInt("noticeType");
        if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().getId() != null) {
            LoadResult load = ServiceFactory.getMainService().getNewsList(UserManager.getInstance()
                    .getUser().getId(), noticeType);
            // Only element 0 is read. The checks run left to right, so the casts and get(0) happen
            // only after the success, non-null and non-empty tests pass.
            if (load.success && load.data != null && !((List) load.data).isEmpty()
                    && ((NoticeItem) ((List) load.data).get(0)).content != null) {
                // Html.fromHtml parses the stored HTML and toString drops the markup. For example,
                // "<b>Note</b> " becomes "Note" after trim.
                result.setResult(Html.fromHtml(((NoticeItem) ((List) load.data).get(0)).content).toString().trim());
                result.setCode(200);
            } else {// 接口数据为空或请求失败
                result.setCode(510);
            }
        }else{
            result.setCode(510);
        }
        return result;
    }


    @Override
    protected String getModuleName() {
        return "jbh";
    }

    @Override
    protected String getServiceName() {
        return "TipService";
    }
}
