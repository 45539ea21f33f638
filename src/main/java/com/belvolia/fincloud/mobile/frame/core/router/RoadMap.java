/*
 * Carries one navigation request: the Context, an Intent holding the target, Uri data and extras,
 * an optional request code, route tickets keyed by type, and, for Uri routes, the query
 * parameters. Builder.from creates the map from an Intent, a Uri or an Activity class. The with
 * methods add extras, parameter types and tickets, and build converts the stored query parameters
 * into extras. route hands the finished map to the Router singleton. DefaultDispatcher reads
 * getUri, getIntent, getExtras and getRequestCode to decide how to launch.
 */
package com.belvolia.fincloud.mobile.frame.core.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;

import com.belvolia.fincloud.mobile.frame.annotation.modular.DeliverDataType;
import com.belvolia.fincloud.mobile.frame.core.utils.UriUtil;
import com.belvolia.fincloud.mobile.lib.tools.StringFormater;
import com.belvolia.fincloud.mobile.lib.tools.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Description：路由地图，表示获取到的数据结果，同时也作为路由上下文数据
 * 1.当作为路由上下文数据时，此处不存储
 */

public class RoadMap {
    private Context context;
    private Intent intent;
    private Map<String,String> params;
    private Map<String,ParamType> paramTypes;
    /**
     * Tickets are keyed by ticket type, so a later ticket with the same type replaces the earlier
     * one.
     */
    private final SparseArray<RouteTicket> tickets = new SparseArray<>();
    /**
     * Defaults to 0, which DefaultDispatcher treats as no result requested.
     */
    private int requestCode;
    private Class<?> target;

    private RoadMap(Context context){
        this.context = context;
    }


    /**
     * 根据类型获取对应的门票
     * @param ticketType
     * @return 不一定存在
     */
    public RouteTicket findTicket(int ticketType){
        return this.tickets.get(ticketType);
    }

    /**
     * 获取上下文
     * @return
     */
    public Context getContext() {
        return context;
    }

    /**
     * 获取所有的参数
     * @return
     */
    public Bundle getExtras() {
        // Intent.getExtras returns null while no extra has been put, so a navigator may receive
        // null here.
        return intent != null?intent.getExtras():null;
    }

    /**
     * 获取Intent
     * @return
     */
    public Intent getIntent() {
        return intent;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * 获取跳转目标
     * 或跳转的目标组件
     * @return
     */
    public Class<?> getTarget() {
        // Returns the cached target. Otherwise it tries again to load the Intent component's class
        // through the context's class loader, and returns null after logging when the class is
        // missing or the Intent has no component.
        if(this.target != null){
            return this.target;
        }else{
            if(intent.getComponent() != null){
                try {
                    return this.context.getClassLoader().loadClass(intent.getComponent().getClassName());
                } catch (ClassNotFoundException e) {
                    Router.logger.error(e.getMessage());
                }
            }
            return null;
        }
    }

    public Uri getUri() {
        // For Uri-built maps this is the routed Uri. Class-built maps carry no data and return
        // null, which sends them down DefaultDispatcher's direct-launch branch.
        return intent!=null?intent.getData():null;
    }

    /**
     * 判断路由上下文携带票据
     * @param ticketType
     * @return
     */
    public boolean hasTicket(int ticketType){
        return this.tickets.get(ticketType) != null;
    }

    public Builder newBuilder(){
        // The builder wraps this same instance rather than a copy, so any change made through it
        // alters this map.
        return new Builder(this);
    }

    /**
     * 真正进行路由跳转
     */
    public void route(){
        Router.getInstance().route(this);
    }

    public static class Builder{
        private RoadMap roadMap;

        private Builder(RoadMap map){
            this.roadMap = map;
        }

        private void buildParam(ParamType paramType, String value){
            // Null or empty values add no extra, so the key stays absent rather than being stored
            // with a fallback value.
            if(StringUtils.isNullOrEmpty(value)) return;

            switch (paramType.getDataType()){
                case INT:
                    // Numeric types are parsed through StringFormater with -1, -1f or -1.0 passed
                    // as the default value; for example "12" is stored as the int 12. A data type
                    // matched by no case adds nothing.
                    roadMap.intent.putExtra(paramType.getParamName(), StringFormater.parseInt(value,-1));
                    break;
                case FLOAT:
                    roadMap.intent.putExtra(paramType.getParamName(), StringFormater.parseFloat(value,-1f));
                    break;
                case DOUBLE:
                    roadMap.intent.putExtra(paramType.getParamName(), StringFormater.parseDouble(value,-1.0));
                    break;
                // These three types all store the raw String, so the SERIALIZABLE case does not
                // deserialize anything.
                case CHARSEQUECE:
                case SERIALIZABLE:
                case STRING:
                    roadMap.intent.putExtra(paramType.getParamName(),value);
                    break;
            }
        }

        public static Builder from(Context context, Intent intent){
            RoadMap roadMap = new RoadMap(context);
            roadMap.intent = intent;

            // Loads the component class up front so that getTarget can return it directly. A
            // ClassNotFoundException is logged and leaves target null.
            if(intent.getComponent() != null){
                try {
                    roadMap.target = context.getClassLoader().loadClass(intent.getComponent().getClassName());
                } catch (ClassNotFoundException e) {
                    Router.logger.error(e.getMessage());
                }
            }
            return new Builder(roadMap);
        }

        public static Builder from(Context context, Uri uri){
            RoadMap roadMap = new RoadMap(context);
            // Query parameters are only captured here. They become extras in build, after any
            // withParamType calls have declared their types.
            roadMap.params = UriUtil.getParamsFromUri(uri);

            // This Intent has no component, only the Uri as its data.
            Intent intent = new Intent();
            intent.setData(uri);
            roadMap.intent = intent;

            return new Builder(roadMap);
        }

        public static Builder from(Context context, Class<? extends Activity> cls){
            RoadMap roadMap = new RoadMap(context);
            roadMap.target = cls;
            roadMap.intent = new Intent(context,cls);

            return new Builder(roadMap);
        }

        public RoadMap build(){
            if(roadMap.params != null){
                for(Map.Entry<String,String> entry:roadMap.params.entrySet()){
                    // Declared parameters are converted by their type, and undeclared ones are
                    // added as plain strings. Because build runs after the with methods, a query
                    // parameter overwrites any extra already put under the same key.
                    if(roadMap.paramTypes != null && roadMap.paramTypes.containsKey(entry.getKey())){
                        buildParam(roadMap.paramTypes.get(entry.getKey()),entry.getValue());
                    }else{
                        roadMap.intent.putExtra(entry.getKey(),entry.getValue());
                    }
                }
            }

            return roadMap;
        }

        public Builder withExtra(String key,double value){
            roadMap.intent.putExtra(key,value);
            return this;
        }

        public Builder withExtra(String key,float value){
            roadMap.intent.putExtra(key,value);
            return this;
        }

        public Builder withExtra(String key,int value){
            roadMap.intent.putExtra(key,value);
            return this;
        }

        public Builder withExtra(String key,long value){
            roadMap.intent.putExtra(key,value);
            return this;
        }

        public Builder withExtra(String key,CharSequence value){
            roadMap.intent.putExtra(key,value);
            return this;
        }

        public Builder withExtra(String key,String value){
            roadMap.intent.putExtra(key,value);
            return this;
        }

        public Builder withExtra(String key,short value){
            roadMap.intent.putExtra(key,value);
            return this;
        }

        public Builder withExtra(String key,boolean value){
            roadMap.intent.putExtra(key,value);
            return this;
        }

        public Builder withExtras(Bundle bundle){
            roadMap.intent.putExtras(bundle);
            return this;
        }

        public Builder withParamType(ParamType parameter){
            if(roadMap.paramTypes == null){
                roadMap.paramTypes = new HashMap<>();
            }
            roadMap.paramTypes.put(parameter.getParamName(),parameter);
            return this;
        }

        public Builder withParamType(String name,DeliverDataType dataType){
            return withParamType(new ParamType(name,dataType));
        }

        public Builder withParamTypes(ParamType[] parameters) {
            if(roadMap.paramTypes == null){
                roadMap.paramTypes = new HashMap<>();
            }
            for(ParamType param:parameters){
                roadMap.paramTypes.put(param.getParamName(),param);
            }
            return this;
        }

        public Builder withRequestCode(int code){
            roadMap.requestCode = code;
            return this;
        }
        
        public Builder withSerializable(String key,Serializable serializable){
            roadMap.intent.putExtra(key,serializable);
            return this;
        }

        public Builder withTicket(RouteTicket ticket){
            roadMap.tickets.put(ticket.getTicketType(),ticket);
            return this;
        }
    }
}
