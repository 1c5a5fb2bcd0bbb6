package com.selnenia.lasso.device;

import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.dellentity.LassoDeviceEntity;
import com.selnenia.lasso.logger.LassoLogger;

import java.util.Hashtable;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * This class manages requests to perform certain operations against 
 * a specified device. Requests are queued and handed to worker threads
 * up to the configured maximum number of concurrent requests.
 */
public class LassoDeviceMgr implements LassoDeviceObserver{
	private static final LassoLogger logger = new LassoLogger(LassoDeviceMgr.class);

	public static enum Operation { VALIDATE, COLLECT, SCAN, HOSTSEARCH };
	public static enum Status { VALIDATING, CANCELLED, FAILED, VALIDATE_PASSED, VALIDATE_FAILED,
		COLLECT_PASSED, COLLECTING, COLLECT_FAILED, SCAN_PASSED, SCAN_FAILED, HOSTSEARCH_PASSED, HOSTSEARCH_FAILED};
	
	private Hashtable<String,LassoDeviceRequest> requests = null;
	private ConcurrentLinkedQueue<LassoDeviceRequest> requestQueue = null;
	private int currentThreads 			= 0;
	private boolean cancelInProgress 	= false;

	/**
	 * Constructor. Instantiate object references.
	 */
	public LassoDeviceMgr(){
		requests 		= new Hashtable<String,LassoDeviceRequest>();
		requestQueue 	= new ConcurrentLinkedQueue<LassoDeviceRequest>();
	}

	
	/**
	 * This is the external exposed method for submitting requests to 
	 * perform device operations. A new DeviceRequest is created. The request
	 * is not immediately serviced but is placed on the outgoing pending request
	 * queue for later processing.
	 * Queueing request help prevent any issues with overloading worker threads
	 * which can deadlock the application.
	 * @param pDevice Device to operate upon
	 * @param pOperation Operation to execute
	 * @param pResultDir Directory to store any operation artifacts from the operation
	 * @param pObserver Callback to invoke when the operation completes
	 */
	public void execute(
			LassoDeviceEntity pDevice, 
			Operation pOperation, 
			String pResultDir, 
			LassoDeviceObserver pObserver )
	{
		LassoDeviceRequest request = new LassoDeviceRequest();
		request.setDevice(pDevice);
		request.setOperation(pOperation);
		request.setResultDir(pResultDir);
		request.setObserver(pObserver);
		
		// The queue is thread-safe, so callers need no lock here; schedule() does the locking.
		requestQueue.offer(request);
		this.schedule(false);
	}
	
	
	/**
	 * This method is synchronized so only one instance should execute at
	 * a time. Since this method can be invoked in multiple threads, this 
	 * method should be responsible for checking the number of outstanding
	 * requests and only kick off a new request if the current limit has not
	 * been reached. If the current limit has been reached, the exit immediately
	 * and wait for the current requests to complete. When a request completes,
	 * this method should be called again with a true parameter.  
	 */
	private synchronized void schedule(boolean fDecr){
		// Only completions pass true; the guard keeps the count from going below zero.
		if(fDecr && (currentThreads > 0)) {
			currentThreads--;
		}
		// Starts at most one request per call, which keeps the count in step: each execute() and
		// each completion triggers exactly one call. The limit is read from the configuration
		// every time, so a changed maximum applies from the next call on. Nothing starts while a
		// cancel is draining the queue.
		if( (currentThreads < LassoMgr.getInstance().getConfigController().getMaxRequestThreads()) && (!cancelInProgress) ){
			LassoDeviceRequest request = requestQueue.poll();
			if(request != null){
				request.setWorker(new LassoDeviceWorker(
						request.getDevice(), 
						request.getOperation(),
						request.getResultDir(),
						this ));
				// Callbacks find the request by this id, so it must match the id the worker
				// reports.
				requests.put(request.getLassoId(), request);
				currentThreads++;
			}		
		}
	}


	/**
	 * This callback is invoked by a worker with a log message for the
	 * given entity. The message is passed on to the original observer
	 * of the request.
	 */
	@Override
	public synchronized void formatLogMessage(String pEntityId, String logRecord){
		LassoDeviceRequest request = requests.get(pEntityId);
		if(request != null){
			if(request.getObserver()!=null){
				request.getObserver().formatLogMessage(pEntityId, logRecord);
			}
		}else{
			logger.info("LassoDeviceMgr.update(): Unable to find request %s\n", pEntityId);
		}
	}
	
	/**
	 * This callback is invoked by a worker thread when the requested
	 * operation has been completed.  This method removes the request,
	 * invokes back to the original observer and schedules the next
	 * pending request.
	 */
	@Override
	public synchronized void update(LassoDeviceResult pResult) {
		LassoDeviceRequest request = requests.get(pResult.getLassoId());
		if(request != null){
			// Removed before the observer runs, so later messages for this id are only logged.
			requests.remove(pResult.getLassoId());
			if(request.getObserver()!=null){
				request.getObserver().update(pResult);
			}else{
				logger.info("LassoDeviceMgr.update(): getObserver() is null for " + pResult.getLassoId());
			}
		}else{
			logger.info("LassoDeviceMgr.update(): Unable to find request " + pResult.getLassoId());
		}
		
		// A slot is freed even when the request was not found, so an unmatched completion still
		// lets queued work run.
		this.schedule(true);
		
	}
	
	/**
	 * Cancel any requests that are queued up and ask the remaining threads
	 * to cancel the in-progress request.
	 */
	public void cancelRequests(){
		LassoDeviceRequest request = null;
		LassoDeviceResult result = null;
		cancelInProgress = true;
		
		// Handle any pending/queued up requests first
		while(!requestQueue.isEmpty()){
			request = requestQueue.poll();
			// Another thread may poll between isEmpty() and poll(), so a null ends the loop.
			if(request == null) break;
			if(request.getObserver() != null){
				// Notify the observer that the request has been cancelled
				result = new LassoDeviceResult();
				result.setDevice(request.getDevice());
				result.setOperation(request.getOperation());
				result.setStatus(LassoDeviceMgr.Status.CANCELLED);
				result.setMessage("Operation Cancelled");
				request.getObserver().update(result);
			}
		}
		
		// Cancel requests in progress
		Object[] requestArray = requests.values().toArray(); 
		for(int i = 0; i < requestArray.length; i++){
			((LassoDeviceRequest)requestArray[i]).getWorker().cancel();
		}
		
		// Queued work added meanwhile waits until the next execute() or completion calls
		// schedule().
		cancelInProgress = false;
	
	}


}
