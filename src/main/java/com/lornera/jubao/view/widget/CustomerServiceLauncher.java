/*
 * Builds a Sobot Information visitor profile and opens the Sobot chat screen with it. With a
 * product, its fields are passed into the visitor's uid, name, phone, email, sex and birthday
 * setters, with term only when non-null. Without a product, a random UUID is the visitor id and
 * the name is empty.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;

import com.lornera.jubao.model.ProductInfo;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

import java.util.UUID;

public class CustomerServiceLauncher {

    public static void startChat(ProductInfo productInfo, Context context) {
        Information info = new Information();
        info.setAppkey("YOUR_SOBOT_APP_KEY");
        if (productInfo != null) {
            info.setUid(productInfo.productCode);
            info.setRealname(productInfo.startDate);
            info.setTel(productInfo.productName);
            info.setEmail(productInfo.holderName);
            if (productInfo.term != null) {
                info.setSex(String.valueOf(productInfo.term));
            }
            info.setBirthday(productInfo.bankCard);
        } else {
            info.setUid(UUID.randomUUID().toString()); //设置当前访客唯一标识
            info.setRealname(""); //姓名
        }
        // Satisfaction rating, init mode and theme color apply in both branches.
        info.setShowSatisfaction(true); // 设置是否显示满意度评价 true是显示 ，false是不显示
        info.setInitModeType(3);
        info.setColor("#FC6565");// 设置主题颜色
        SobotApi.startSobotChat(context, info);
        SobotApi.initSobotChannel(context);
        SobotApi.exitSobotChat(context);
    }

}
