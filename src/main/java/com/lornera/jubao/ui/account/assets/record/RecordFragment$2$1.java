package com.lornera.jubao.ui.account.assets.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Row click handler. It toggles one record's detail panel and reports every click to the analytics
 * aspect.
 */
class RecordFragment$2$1 implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final RecordFragment$2 outer;
    final WalletRecordBean bean;
    final LinearLayout detailLayout;
    final ImageView arrowView;
    final TextView moreTextView;

    RecordFragment$2$1(RecordFragment$2 outer,
                       WalletRecordBean bean,
                       LinearLayout detailLayout,
                       ImageView arrowView,
                       TextView moreTextView) {

        this.outer = outer;
        this.bean = bean;
        this.detailLayout = detailLayout;
        this.arrowView = arrowView;
        this.moreTextView = moreTextView;

    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("RecordFragment.java", RecordFragment$2$1.class);
        // Records the onClick(View) signature, so the click aspect can identify this handler.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.lornera.jubao.ui.account.assets.record.RecordFragment$2$1", "android.view.View", "v", "", "void"), 236);
    }

    @Override
    public void onClick(View view) {

        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);

            try {
                // This is the same condition under which bindItem shows the advice row. Clicks on
                // other rows do nothing.
                if ((bean.status == 3 || bean.status == 5) && bean.errorMessage != null && !bean.errorMessage.isEmpty()) {

                    // The expanded state lives on the bean, not the view, so it survives when a
                    // recycled row is rebound.
                    bean.open = !bean.open;

                    outer.setDetailExpanded(bean.open, detailLayout, arrowView, moreTextView);

                }

            } finally {
                // Placed in finally so the click is reported even if the toggle throws.
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(makeJP);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }


    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
