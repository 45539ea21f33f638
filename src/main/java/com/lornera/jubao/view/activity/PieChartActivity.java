/*
 * Shows a three-slice donut chart and four amounts for either the asset breakdown or the
 * accumulated-earnings breakdown; the "KEY_FROM" intent extra picks the mode, where 40 means
 * assets and any other value means earnings. initData sets the labels and renders at once from
 * JSON cached in main shared preferences under "SP_MAIN_XJ_DATA". onResume then calls getData,
 * which requests fresh data, passes the result through Des2.decodeValue, and renders again only
 * when it differs from the cache. setContent is the shared render path: it builds the slices with
 * setData, fills and sizes the text views, configures the chart with initChart and then shows the
 * scroll view, all reading the parsed bean kept in xjBean.
 */
package com.lornera.jubao.view.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.gson.Gson;
import com.lornera.elementlib.common.ElementUtil;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.ViewUtil;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.XJParserBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PieChartActivity extends BaseActivity {

    private PieChart mChart;
    private ScrollView sv;
    private TextView tv1,tv2,tv3,tv4;
    private TextView label1,label2,label3,label4;
    private ImageView pie_lay1_color,pie_lay2_color,pie_lay3_color;
    private XJParserBean xjBean;
    /**
     * These three colors are used twice, for the legend swatches in initView and for slices 0, 1
     * and 2 in setData, so changing one changes both together.
     */
    private int color_1=Color.rgb(156, 228, 242);// 现金余额
    private int color_2=Color.rgb(251, 162, 194);//基金
    private int color_3=Color.rgb(253, 179, 21);// 投资本金

    /**
     * Defaults to asset mode and is replaced by the intent extra in initData.
     */
    private int from=40;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_piechart);

        sv = (ScrollView)$(R.id.piechart_sv);
        tv1 = (TextView)$(R.id.piechart_tv1);
        tv2 = (TextView)$(R.id.piechart_tv2);
        tv3 = (TextView)$(R.id.piechart_tv3);
        tv4 = (TextView)$(R.id.piechart_tv4);
        label1 = (TextView)$(R.id.piechart_label1);
        label2 = (TextView)$(R.id.piechart_label2);
        label3 = (TextView)$(R.id.piechart_label3);
        label4 = (TextView)$(R.id.piechart_label4);

        pie_lay1_color = (ImageView)$(R.id.pie_lay1_color);
        pie_lay2_color = (ImageView)$(R.id.pie_lay2_color);
        pie_lay3_color = (ImageView)$(R.id.pie_lay3_color);

        pie_lay1_color.setBackgroundColor(color_1);
        pie_lay2_color.setBackgroundColor(color_2);
        pie_lay3_color.setBackgroundColor(color_3);

        mChart = (PieChart)findViewById(R.id.chart1);

    }

    @Override
    protected void initData() {
        // When the extra is missing this falls back to 40, so the asset view is the default.
        from = getIntent().getIntExtra("KEY_FROM", 40);
        if(from == 40){
            //资产详情
            setTitle("资产明细");
            label1.setText("总资产(元)");
            label2.setText("现金余额");
            label3.setText("基金　　");
            label4.setText("投资本金");
        }else{
            //累计收益
            setTitle("累计收益");
            label1.setText("累计收益(元)");
            label2.setText("投资收益");
            label3.setText("基金收益");
            label4.setText("已收奖励");
        }
        showBackBtn();

        // The cached JSON is rendered before any network call so the last known values appear at
        // once; without a cache setContent, the only place that makes the scroll view visible,
        // waits for the server reply.
        String oldJson = Utility.getStringFromMainSP(this, "SP_MAIN_XJ_DATA");
        if(Utility.isNotNull(oldJson)){
            xjBean = new Gson().fromJson(oldJson, XJParserBean.class);
            setContent();
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void initChart(){

        ViewGroup.LayoutParams params = mChart.getLayoutParams();
        // The chart takes 70% of the screen width, for example 756 px on a 1080 px wide screen.
        params.width = (int) (ElementUtil.getScreenWidth(this)*0.7);
        mChart.setLayoutParams(params);

        mChart.setUsePercentValues(true);
        mChart.setDescription("");

        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setCenterText("");
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColorTransparent(true);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        // The transparent circle has the same radius as the hole, so no translucent ring shows
        // around the hole.
        mChart.setTransparentCircleRadius(70f);
        mChart.setHoleRadius(70f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setTouchEnabled(true);

        mChart.animateXY(1400, 1400);

        mChart.getLegend().setEnabled(false);

        // no data is set when there is nothing to show
        if (mChart.getData() != null) {
            // This flips each data set's current value-label setting instead of assigning a fixed
            // one; because setData builds a new data set on every render, the flip starts from a
            // fresh set each time.
            for (DataSet<?> set : mChart.getData().getDataSets())
                set.setDrawValues(!set.isDrawValuesEnabled());
        }

        mChart.setDrawSliceText(false);

        mChart.invalidate();

    }

    /**
     * Builds exactly three entries from values[0] to values[2], so the array needs at least three
     * elements, and range is not read. If no value is greater than zero, the first slice is set to
     * 1 so the chart still draws a full ring: {0, 0, 0} becomes {1, 0, 0}, one 100% slice in
     * color_1. {0, -5, 0} also counts as empty.
     */
    private void setData(float[] values, float range) {

        boolean isEmpty = true;
        for(int i=0; i<values.length; i++){
            if(values[i] > 0){
                isEmpty = false;
                break;
            }
        }

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        float quarterly1 = values[0];
        float quarterly2 = values[1];
        float quarterly3 = values[2];

        // all values empty: draw a single full slice
        if(isEmpty){
            quarterly1 = 1;
        }

        yVals1.add(new Entry(quarterly1, 0));
        yVals1.add(new Entry(quarterly2, 1));
        yVals1.add(new Entry(quarterly3, 2));

        ArrayList<String> xVals = new ArrayList<String>();
        // Adds one blank x label per value, which matches the three entries when values has three
        // elements.
        for(int i=0; i<values.length; i++){
            xVals.add("");
        }

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // The color order must match the entry order at indexes 0, 1 and 2.
        colors.add(color_1);
        colors.add(color_2);
        colors.add(color_3);

        dataSet.setColors(colors);
        dataSet.setSliceSpace(3f);
        PieData data = new PieData(xVals, dataSet);
        mChart.setData(data);
        mChart.invalidate();
    }

    private void setContent(){
        // In asset mode the slices are valid cash, fund amount and total amount, while the
        // headline text is total money.
        if(from==40){
            //饼图
            setData(new float[]{(float)xjBean.getValid_cash() , (float)xjBean.getFund_amount() , (float)xjBean.getTotal_amount()}, 100);

            String totalText = Utility.getSepValue(String.valueOf(xjBean.getTotal_money()));  //总资产
            // Text longer than 6 characters is shrunk: sizes 28 down to 10 are tried and the loop
            // stops at the first size whose measured width fits in 100 dp. If none fits, the size
            // stays at 10. Shorter text always uses 28.
            if(totalText.length() > 6){
                float length;
                for(int size=28;size>=10;size--){
                    tv1.setTextSize(size);
                    length = ViewUtil.getRealWidth(tv1, totalText);
                    if(length <= Utility.dip2px(PieChartActivity.this, 100)){
                        break;
                    }
                }
            }else{
                tv1.setTextSize(28);
            }
            tv1.setText(totalText); 	//总资产
            tv2.setText(Utility.getSepValue(String.valueOf(xjBean.getValid_cash())));	//现金余额
            tv3.setText(Utility.getSepValue(String.valueOf(xjBean.getFund_amount())));  //基金
            tv4.setText(Utility.getSepValue(String.valueOf(xjBean.getTotal_amount()))); //投资本金
        }else{
            //累计收益饼图

            if(xjBean.getSum_shouyi()!=null){
                setData(new float[]{(float)xjBean.getSum_shouyi().getAcc_income() , (float)xjBean.getSum_shouyi().getSum_income() , (float)xjBean.getSum_shouyi().getTotal_reward()}, 100);

                String totalText = Utility.getSepValue(String.valueOf(xjBean.getSum_shouyi().getZong_income()));
                // Uses the same shrink-to-fit rule as the asset branch: 28 down to 10 until the
                // text fits in 100 dp.
                if(totalText.length() > 6){
                    float length;
                    for(int size=28;size>=10;size--){
                        tv1.setTextSize(size);
                        length = ViewUtil.getRealWidth(tv1, totalText);
                        if(length <= Utility.dip2px(PieChartActivity.this, 100)){
                            break;
                        }
                    }
                }else{
                    tv1.setTextSize(28);
                }
                tv1.setText(totalText); 	//总累计收益
                tv2.setText(Utility.getSepValue(xjBean.getSum_shouyi().getAcc_income()));	//投资收益
                tv3.setText(Utility.getSepValue(xjBean.getSum_shouyi().getSum_income()));  //基金收益
                tv4.setText(Utility.getSepValue(xjBean.getSum_shouyi().getTotal_reward())); //已收奖励
            }
        }

        // Chart setup runs after setData so the data set loop inside initChart has data to work
        // on; its animateXY call replays the animation on every render.
        initChart();
        sv.setVisibility(View.VISIBLE);
    }

    /**
     * 获取数据
     */
    private void getData() {
        try {
            RequestBean bean = new RequestBean();

            LinkedHashMap<String,Object> map = new LinkedHashMap<String,Object>();
            // The only request field is the current account's mobile number, passed through
            // Des2.encode.
            map.put("mobile", Des2.encode(Utility.getCurrentAccount(this).getMobile()));
            bean.setRequestDataMap(map);
            bean.setContext(this);
            bean.setKey("totalTotalappcash");
            // The last argument tells the request whether a bean was already parsed, for example
            // from the cache.
            serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {
                @Override
                public void processData(int paramInt, Object paramObject, String result) {
                    try {
                        if (Utility.isNotNull(result)) {
                            String json = Des2.decodeValue(result);
                            /**
                             * 加入缓存
                             */
                            String oldJson = Utility.getStringFromMainSP(PieChartActivity.this, "SP_MAIN_XJ_DATA");
                            // The cache is written and the screen rendered again only when the
                            // response is new or different, so an identical reply does not restart
                            // the chart animation.
                            if(Utility.isNull(oldJson) || !json.equals(oldJson)){
                                Utility.saveStringToMainSP(PieChartActivity.this, "SP_MAIN_XJ_DATA", json);

                                xjBean = new Gson().fromJson(json, XJParserBean.class);
                                setContent();
                            }
                        }
                    } catch (Exception e) {
                        // A failure while decoding or parsing is only logged, and whatever was
                        // rendered before stays on screen.
                        LogTool.e(TAG, e);
                    }
                }
            },xjBean != null);
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching here instead of in initData refreshes the data every time the screen comes back
        // to the foreground.
        getData();
    }
}
