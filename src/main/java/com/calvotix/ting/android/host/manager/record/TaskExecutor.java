/*
 * Runs download-style tasks on a thread pool and keeps three collections: tasks now running, tasks
 * waiting in the pool's queue, and paused tasks. Callers start, pause and cancel tasks here. The
 * running list is kept through setCurrentTask/removeCurrentTask, and task events reach registered
 * TaskListeners through the hand* methods. When the pool refuses a task, the rejection handler
 * moves it into the paused list instead of throwing. Every method that locks both mTaskQueue and
 * mCurentTasks takes mTaskQueue first.
 */
package com.calvotix.ting.android.host.manager.record;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
	private ThreadPoolExecutor mThreadPool;
	/**
	 * 核心线程数
	 */
	private int mCoreThread = 3;
	/**
	 * 最大线程数
	 */
	private int mMaxThread = 3;
	/**
	 * 30秒
	 */
	private int mKeepAliveTime = 30 ;
	/**
	 * 单位秒
	 */
	private TimeUnit mTimeUnit = TimeUnit.SECONDS;
	/**
	 * 当前下载的任务列表
	 * */
	private List<Runnable> mCurentTasks = new ArrayList<Runnable>(mCoreThread);
	/**
	 * 后台下载任务队列
	 * */
	private BlockingQueue<Runnable> mTaskQueue;
	/**
	 * 后台暂停的任务队列
	 * */
	private List<Runnable> mPausedTask;
	
	private List<TaskListener> mTaskListeners=new ArrayList<TaskListener>();
	protected TaskExecutor(int coreThread, int maxThread, int keepAliveTime,
			TimeUnit timeUnit, BlockingQueue<Runnable> taskQueue,
			List<Runnable> pausedTaskList)
	{
		this.mCoreThread =coreThread;
		this.mMaxThread = maxThread;
		this.mKeepAliveTime = keepAliveTime;
		this.mTimeUnit = timeUnit;
		this.mTaskQueue = taskQueue;
		this.mPausedTask = pausedTaskList;
		// The fields are assigned before setup() because setup reads them to build the pool.
		// Clearing the supplied queue means the pool starts with no leftover work.
		mTaskQueue.clear();
		setup();
	}
	private void setup(){
		mThreadPool = new ThreadPoolExecutor(mCoreThread,mMaxThread,mKeepAliveTime,mTimeUnit,mTaskQueue,
				new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r)
					{
						// Every pool thread gets the same name, "Download".
						return new Thread(r, "Download");
					}
				});
		mThreadPool
				.setRejectedExecutionHandler(new RejectedExecutionHandler() {
					@Override
					public void rejectedExecution(Runnable r,
                                                  ThreadPoolExecutor executor) {
						// A task refused when the queue and all threads are full is parked as
						// paused, so execute() never throws for it and startAll can retry it
						// later.
						synchronized(mPausedTask){
							if (r == null)
							{
								return;
							}
							if (mPausedTask != null)
							{
								 mPausedTask.add(r);
							}
						}
					}
				});
	}
	/**
	 * The running list feeds startTask's capacity check and its lowest-progress choice, so it must
	 * be updated whenever a task starts or ends.
	 */
	public void setCurrentTask(BaseTask task)
	{
		synchronized(mCurentTasks){
			 mCurentTasks.add(task);
		}
	}

	public void removeCurrentTask(BaseTask task)
	{
		synchronized(mCurentTasks){
			 mCurentTasks.remove(task);
		}
	}
	
	
	public void startTask(BaseTask task, boolean waitInQueue)
	{
		if (task == null)
		{
			return;
		}
		// A task that is already running or already queued is ignored, so a repeated start does
		// not run it twice.
		if ( mCurentTasks.contains(task))
		{
			return;
		}
		if (mTaskQueue.contains(task))
		{
			return;
		}
		synchronized(mTaskListeners){
			for(TaskListener l:this.mTaskListeners){
				l.onNewTask(task, waitInQueue);
			}
		}
		synchronized(mPausedTask){
			if (mPausedTask.contains(task)){
				mPausedTask.remove(task);
			}
		}
		if (waitInQueue)
		{
			synchronized(mTaskQueue){
				// If fewer tasks are running than the core thread count, the task simply goes to
				// the pool.
				if( mCurentTasks.size() < mCoreThread)
				{
					mThreadPool.execute(task);
				}
				else
				{
					// With all core slots busy, the waiting tasks are taken out and re-added after
					// both execute calls, so in an order-keeping queue they come behind the new
					// task and the displaced one.
					List<Runnable> tmp = new ArrayList<Runnable>(mTaskQueue.size()); // 保存临时数据
					tmp.addAll(mTaskQueue);
					mTaskQueue.clear();
					BaseTask leastCompleted;
					synchronized(mCurentTasks){
						 // This picks the running task with the smallest mProgress. For example,
						 // with progresses 40, 10 and 70 it picks the one at 10, which is then
						 // stopped and resubmitted behind the new task.
						 leastCompleted = (BaseTask)mCurentTasks.get(0);
						 for (int i = 1; i < mCurentTasks.size(); i++)
						 {
							BaseTask tmpTask = (BaseTask) mCurentTasks.get(i);
							if (tmpTask.mProgress < leastCompleted.mProgress)
							{
								leastCompleted = tmpTask;
							}
						 }
					}
					
					task.mState = 1;
					mThreadPool.execute(task);
					leastCompleted.stop();
					mThreadPool.execute(leastCompleted);
					mTaskQueue.addAll(tmp);
				}
			}
		}
		else
		{
			// Without waitInQueue the task goes straight to the pool, whatever is already running.
			task.mState = 1;
			mThreadPool.execute(task);
		}
	}

	/**
	 * 暂停一个后台下载任务
	 * */
	public void pauseTask(BaseTask task)
	{
		if (task == null)
		{
			return;
		}
		synchronized(mTaskQueue){
			synchronized(mCurentTasks){
				// A running task is stopped and recorded as paused.
				if (mCurentTasks.contains(task))
				{
					task.stop();
					// 放到后台暂停的任务列表里面
					synchronized(mPausedTask){
						mPausedTask.add(task);
					}
					return;
				}
			}
		}
		// A task that is only waiting in the queue stays there unchanged. A task found nowhere is
		// added to the paused list once, without a duplicate.
		if ( mCurentTasks.contains(task) || mTaskQueue.contains(task))
		{
			if ( mCurentTasks.contains(task))
			{
				
				task.stop();
				// 放到后台暂停的任务列表里面
				synchronized(mPausedTask){
					mPausedTask.add(task);
				}
			}
			return;
		}
		else
		{
			synchronized(mPausedTask){
				if (!mPausedTask.contains(task))
				{
					mPausedTask.add(task);
				}
			}
		}

	}

	/**
	 * 取消一个后台下载或者暂停任务
	 * */
	public void cancelTask(BaseTask task)
	{
		if (task == null)
		{
			return;
		}
		synchronized(mTaskQueue){
			synchronized(mCurentTasks){
				// A running task is only stopped here; it is not added to the paused list. A
				// queued task is removed and gets state 5.
				if (mCurentTasks.contains(task))
				{
					task.stop();
				}
			}
			if (mTaskQueue.contains(task))
			{
				mTaskQueue.remove(task);
				task.mState = 5;
			}
		}
	}

	/**
	 * 将暂停的任务列表里面的任务都加到下载队列里面
	 * */
	public void startAll()
	{
		synchronized(mPausedTask){
			// The list is copied and cleared before execute, because a refused execute calls the
			// rejection handler, which adds to mPausedTask. Iterating the live list would then see
			// it change.
			List<Runnable> paused = new ArrayList<Runnable>(mPausedTask);
			mPausedTask.clear();
			for (Runnable r : paused)
			{
				BaseTask t = (BaseTask) r;
				t.mState = 1;
				mThreadPool.execute(t);
			}
		}
		synchronized(mTaskListeners){
			for(TaskListener l:this.mTaskListeners){
				l.onStartAllTask();
			}
		}
	}

	/**
	 * 暂停所有任务
	 * */
	public void pauseAll()
	{
		synchronized(mTaskQueue){
			synchronized(mPausedTask){
				// Queued tasks that are not pauseable are dropped by the clear below without being
				// recorded anywhere.
				for (Runnable r : mTaskQueue)
				{
					BaseTask t = (BaseTask) r;
					if (t.pauseable())
					{
						t.mState = 5;
						mPausedTask.add(t);
					}
				}
				// 清空下载队列
				mTaskQueue.clear();
				synchronized(mCurentTasks){
					//停止当前正在下载的任务
					for (Runnable r : mCurentTasks)
					{
						BaseTask t = (BaseTask) r;
						if (t.pauseable())
						{
							t.stop();
							mPausedTask.add(t);
						}
					}
				}
			}
		}
		// Listeners are told only after all collection locks are released.
		synchronized(mTaskListeners){
			for(TaskListener l:this.mTaskListeners){
				l.onPauseAllTask();
			}
		}
	}

	/**
	 * 取消整个任务
	 * */
	public void cancelAll()
	{
		synchronized(mTaskQueue){
			mTaskQueue.clear();
			synchronized(mCurentTasks){
				for (Runnable r : mCurentTasks)
				{
					BaseTask t = (BaseTask) r;
					// Only pauseable running tasks are stopped. Other tasks keep running even
					// though the queue was emptied.
					if (t.pauseable())
					{
						t.stop();
					}
				}
			}
		}
		synchronized(mTaskListeners){
			// An exception from one listener ends the loop, so later listeners miss the event, but
			// the caller does not see it.
			try {
				for(TaskListener l:this.mTaskListeners){
					l.onCacelAllTask();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void handTaskStart(BaseTask task){
		synchronized(mTaskListeners){
			for(TaskListener l:this.mTaskListeners){
				l.onTaskStart(task);
			}
		}
	}
	
	public void handTaskStop(BaseTask task){
		synchronized(mTaskListeners){
			for(TaskListener l:this.mTaskListeners){
				// A stop event is reported to listeners as a pause.
				l.onTaskPause(task);
			}
		}
	}
	
	public void handTaskFaile(BaseTask task){
		synchronized(mTaskListeners){
			for(TaskListener l:this.mTaskListeners){
				l.onTaskFaile(task);
			}
		}
	}
	
	public void handTaskComplete(BaseTask task){
		synchronized(mTaskListeners){
			for(TaskListener l:this.mTaskListeners){
				l.onTaskComplete(task);
			}
		}
	}
	
	public void handTaskupdate(BaseTask task){
		synchronized(mTaskListeners){
			for(TaskListener l:this.mTaskListeners){
				l.onTaskUpdate(task);
			}
		}
	}
	
	/**
	 * The result is a new list, so the caller can iterate it while tasks start and finish.
	 */
	public List<Runnable> getCurrentTask(){
		List<Runnable> currentTasks = null;
		synchronized(mTaskQueue){
			synchronized(mCurentTasks){
				currentTasks = new ArrayList<Runnable>();
				currentTasks.addAll(mCurentTasks);
			}
		}
		return currentTasks;
	}
	public void addTaskListener(TaskListener l){
		synchronized(mTaskListeners){
			this.mTaskListeners.add(l);
		}
	}
	
	public void removeTaskListener(TaskListener l){
		synchronized(mTaskListeners){
			this.mTaskListeners.remove(l);
		}
	}
	
	public interface TaskListener{
		public void onNewTask(BaseTask task,boolean waitInQueue);
		public void onTaskStart(BaseTask task);
		public void onTaskUpdate(BaseTask task);
		public void onTaskPause(BaseTask task);
		public void onTaskFaile(BaseTask task);
		public void onTaskComplete(BaseTask task);
		public void onTaskCancel(BaseTask task);
		public void onCacelAllTask();
		public void onStartAllTask();
		public void onPauseAllTask();
	}
	
	public void exit()
	{
		// shutdownNow interrupts running threads and drops whatever is still queued, so the
		// executor cannot be restarted afterwards.
		mThreadPool.shutdownNow();
	}

}
