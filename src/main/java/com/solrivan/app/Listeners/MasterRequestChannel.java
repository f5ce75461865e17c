/*
 * A process-wide counter of pending requests that reports every change to one registered tracker.
 * Callers increment when a request starts and decrement when it ends, and the tracker receives the
 * new count each time. Whenever the count is zero or below, it is reset to zero and
 * onPendingRequestsFinished fires.
 */
package com.solrivan.app.Listeners;

public class MasterRequestChannel {

    //singleton variables
    private int currentPendingRequests = 0;
    private final static MasterRequestChannel masterInstance = new MasterRequestChannel();
    private MasterRequestTracker tracker = null;

    private MasterRequestChannel(){}


    public static MasterRequestChannel getInstance(){
        return masterInstance;

    }


    public void setMasterMiddlewareListener(MasterRequestTracker masterMiddlewareListener){

        tracker = masterMiddlewareListener;

    }

    private void checkCurrentRequests() {
        // Clamps negative counts. For example, a count of 0 decremented gives -1, which
        // onRetiredPendingRequest receives; the count is then reset to 0 and the finished callback
        // fires.
        if (currentPendingRequests <= 0){
            currentPendingRequests = 0;
            tracker.onPendingRequestsFinished();
        }
    }


    public void incrementRequests(){
        // With no tracker registered the call does nothing, so requests started before
        // registration are never counted.
        if(tracker != null) {
            currentPendingRequests++;
            tracker.onNewPendingRequest(currentPendingRequests);
            checkCurrentRequests();
        }
    }

    public void decrementRequests(){
        if(tracker != null) {
            currentPendingRequests--;
            tracker.onRetiredPendingRequest(currentPendingRequests);
            checkCurrentRequests();
        }
    }




    public interface MasterRequestTracker{

        void onNewPendingRequest(int currentPendingRequests);
        void onRetiredPendingRequest(int currentPendingRequests);
        void onPendingRequestsFinished();
    }
}
