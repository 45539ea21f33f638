/*
 * Builds the settings "more" screen: a back arrow that closes the activity and five rows that each
 * log an analytics event, then open a web page or start a version check. View creation and every
 * click pass through AspectJ join points so the analytics aspects see them. onCreateView hands a
 * CreateViewCall closure to the fragment aspect, which reaches createView, and each listener
 * reports its join point after its body. The view fields are set only in createView, so
 * initComponents and bindListeners must run after it. Version checks go through
 * AppUpdatePresenter, which calls back into showUpdate.
 */
package com.lornera.jubao.ui.account.setting.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.beans.AppUpdateBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.fragment.AppBaseFrag;
import com.lornera.jubao.view.fragment.UpdateDialog;
import com.lornera.jubao.view.widget.ListMenuItem;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MoreMainFragOld extends AppBaseFrag implements AppUpdateView {

    /**
     * Static description of the onCreateView execution, built once and reused to make a fresh
     * JoinPoint on each call.
     */
    private static JoinPoint.StaticPart createViewPart;

    private ImageView backArrow;
    /**
     * Filled by createView from frag_more_main_old; null until the view exists.
     */
    private ListMenuItem aboutUsItem, insuranceItem, questionItem, newsItem, versionItem;
    private AppUpdatePresenter updatePresenter;

    static {
        // Runs once at class load, so createViewPart is ready before any onCreateView call.
        initJoinPoints();
    }

    /**
     * Describes onCreateView as a public method taking LayoutInflater, ViewGroup and Bundle and
     * returning View; keep these strings in step if that signature changes.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("MoreMainFragOld.java", MoreMainFragOld.class);
        createViewPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.lornera.jubao.ui.account.setting.more.MoreMainFragOld",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 36);
    }

    // View creation runs wrapped by the analytics fragment hook.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Instead of inflating here, packs this fragment, the arguments and a new join point into
        // a CreateViewCall for the fragment aspect, and returns whatever view that yields; any
        // throwable, checked or not, leaves unchanged through sneakyThrow.
        try {
            JoinPoint joinPoint = Factory.makeJP(createViewPart, this, this,
                    new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            // Fragment, inflater, container, bundle, join point: the same order CreateViewCall.run
            // reads.
            Object[] args = {this, inflater, container, savedInstanceState, joinPoint};
            return (View) aspectj.fragmentOnCreateViewMethod(new CreateViewCall(args)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Static so the closure can call it with the fragment passed in; it sets the fragment's view
     * fields directly. Inflating with attachToRoot false means the container only supplies layout
     * params, and the view is attached later by the fragment machinery.
     */
    static final View createView(MoreMainFragOld frag, LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState, JoinPoint joinPoint) {
        View v = inflater.inflate(R.layout.frag_more_main_old, container, false);

        frag.backArrow = (ImageView) v.findViewById(R.id.iv_more_fragment_arrow_left);
        frag.aboutUsItem = (ListMenuItem) v.findViewById(R.id.listmenu_more_aboutjbh);
        frag.insuranceItem = (ListMenuItem) v.findViewById(R.id.listmenu_more_insurance);
        frag.questionItem = (ListMenuItem) v.findViewById(R.id.listmenu_more_question);
        frag.newsItem = (ListMenuItem) v.findViewById(R.id.listmenu_more_news);
        frag.versionItem = (ListMenuItem) v.findViewById(R.id.listmenu_more_version);

        return v;
    }

    /**
     * Called from the presenter's observer when an update bean arrives; opens a dialog with the
     * dialog_app_update layout for it.
     */
    @Override
    public void showUpdate(AppUpdateBean updateBean) {
        new UpdateDialog(getActivity(),R.layout.dialog_app_update,updateBean).show();
    }

    @Override
    public void initComponents() {
        // The fixed prefix ends in V, so a version name of 2.3.1 shows as that prefix followed by
        // 2.3.1.
        versionItem.setInfo("当前版本V"+CommonUtil.getVersionName());
    }

    /**
     * Creates the presenter before any listener is set, so the version row always has one to call.
     */
    @Override
    public void bindListeners() {
        updatePresenter = new AppUpdatePresenter(this);
        // Each listener follows one pattern: a StaticPart built at construction, a new JoinPoint
        // per click, the click body in try, and the click aspect notified in finally, so the click
        // is recorded even when the body throws.
        backArrow.setOnClickListener(new View.OnClickListener() {
            private JoinPoint.StaticPart clickPart;

            {
                initJoinPoint();
            }

            private void initJoinPoint() {
                // The declaring type ends in $1, the runtime name of this first anonymous class;
                // the later listeners use $2 to $6 in source order, so reordering them leaves
                // these names stale.
                Factory factory = new Factory("MoreMainFragOld.java", getClass());
                clickPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.lornera.jubao.ui.account.setting.more.MoreMainFragOld$1",
                                "android.view.View", "v", "", "void"), 59);
            }

            @Override
            public void onClick(View v) {
                try {
                    JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, v);
                    // A host that is not an EkBaseActivity fails the cast; the exception is
                    // rethrown after the click aspect has run.
                    try {
                        ((EkBaseActivity) getActivity()).finish();
                    } finally {
                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            // The unchecked cast to an inferred T lets any Throwable, checked ones included, leave
            // onClick, which declares none; the RuntimeException return type only lets callers
            // write throw.
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        aboutUsItem.setOnClickListener(new View.OnClickListener() {
            private JoinPoint.StaticPart clickPart;

            {
                initJoinPoint();
            }

            private void initJoinPoint() {
                Factory factory = new Factory("MoreMainFragOld.java", getClass());
                clickPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.lornera.jubao.ui.account.setting.more.MoreMainFragOld$2",
                                "android.view.View", "v", "", "void"), 66);
            }

            @Override
            public void onClick(View v) {
                try {
                    JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, v);
                    try {
                        // The URL is the current environment's web host plus a fixed path, and the
                        // event is logged before the page opens.
                        com.evtelin.analytics.AnalyticsTracker.onEvent(EkApp.getAppContext(), "introduc");
                        openWebPage("了解示例平台",ApiConfig.environment.getJBHWebHost() + "/mobileNews/mobile/company-profile");
                    } finally {
                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        insuranceItem.setOnClickListener(new View.OnClickListener() {
            private JoinPoint.StaticPart clickPart;

            {
                initJoinPoint();
            }

            private void initJoinPoint() {
                Factory factory = new Factory("MoreMainFragOld.java", getClass());
                clickPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.lornera.jubao.ui.account.setting.more.MoreMainFragOld$3",
                                "android.view.View", "v", "", "void"), 73);
            }

            @Override
            public void onClick(View v) {
                try {
                    JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, v);
                    try {
                        com.evtelin.analytics.AnalyticsTracker.onEvent(EkApp.getAppContext(), "security");
                        openWebPage("安全保障",ApiConfig.environment.getJBHWebHost() + "/mobileNews/mobile/safety-control");
                    } finally {
                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        questionItem.setOnClickListener(new View.OnClickListener() {
            private JoinPoint.StaticPart clickPart;

            {
                initJoinPoint();
            }

            private void initJoinPoint() {
                Factory factory = new Factory("MoreMainFragOld.java", getClass());
                clickPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.lornera.jubao.ui.account.setting.more.MoreMainFragOld$4",
                                "android.view.View", "v", "", "void"), 80);
            }

            @Override
            public void onClick(View v) {
                try {
                    JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, v);
                    try {
                        com.evtelin.analytics.AnalyticsTracker.onEvent(EkApp.getAppContext(), "problem");
                        // Unlike the other rows, this one goes through openWebPageWithFlag with
                        // useClient set to true.
                        openWebPageWithFlag("常见问题",ApiConfig.environment.getJBHWebHost() + "/mobileNews/mobile/issue",true);
                    } finally {
                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        newsItem.setOnClickListener(new View.OnClickListener() {
            private JoinPoint.StaticPart clickPart;

            {
                initJoinPoint();
            }

            private void initJoinPoint() {
                Factory factory = new Factory("MoreMainFragOld.java", getClass());
                clickPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.lornera.jubao.ui.account.setting.more.MoreMainFragOld$5",
                                "android.view.View", "v", "", "void"), 94);
            }

            @Override
            public void onClick(View v) {
                try {
                    JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, v);
                    try {
                        com.evtelin.analytics.AnalyticsTracker.onEvent(EkApp.getAppContext(), "news");
                        openWebPage("新闻资讯",ApiConfig.environment.getJBHWebHost() + "/mobileNews/mobile/news");
                    } finally {
                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        versionItem.setOnClickListener(new View.OnClickListener() {
            private JoinPoint.StaticPart clickPart;

            {
                initJoinPoint();
            }

            private void initJoinPoint() {
                Factory factory = new Factory("MoreMainFragOld.java", getClass());
                clickPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.lornera.jubao.ui.account.setting.more.MoreMainFragOld$6",
                                "android.view.View", "v", "", "void"), 102);
            }

            @Override
            public void onClick(View v) {
                try {
                    JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, v);
                    try {
                        com.evtelin.analytics.AnalyticsTracker.onEvent(EkApp.getAppContext(), "update");
                        // Loading is shown before the asynchronous request; the result comes back
                        // through showUpdate or the presenter's message handler.
                        showLoading();
                        updatePresenter.loadLatestVersion();
                    } finally {
                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    /**
     * Delegates to the hosting activity, which must be an EkBaseActivity or the cast throws.
     */
    private void openWebPage(String title, String url){
        ((EkBaseActivity)getActivity()).openWebPage(title, url);
    }

    /**
     * Always passes true as the second argument and two nulls after the URL to
     * openWebPageWithCode; only the title, URL and useClient vary with the caller.
     */
    private void openWebPageWithFlag(String title, String url, boolean useClient){
        ((EkBaseActivity)getActivity()).openWebPageWithCode(title, true, useClient, url, null, null);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so no check happens and the original
        // throwable propagates; callers write throw sneakyThrow(t) only so the statement counts as
        // ending the method.
        throw (T) thrown;
    }

}
