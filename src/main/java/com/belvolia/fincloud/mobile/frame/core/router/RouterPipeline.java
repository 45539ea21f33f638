/*
 * Contract for one pre-routing stage: RouterImpl calls care to select, then before and after on
 * the main thread, with process running on a worker thread between them. OnProcessListener
 * receives the road map after all the pipelines.
 */
package com.belvolia.fincloud.mobile.frame.core.router;

public interface RouterPipeline {
    void before(RoadMap roadMap);

    void after(RoadMap roadMap);

    boolean care(RoadMap roadMap);

    RoadMap process(RoadMap roadMap);

    interface OnProcessListener {
        void onFinish(RoadMap carryPostmanWrapper);
    }
}
