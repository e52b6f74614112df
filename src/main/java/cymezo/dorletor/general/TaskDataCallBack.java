/*
 * TaskData.load reports the reply, then its image, or an error at either step.
 */
package cymezo.dorletor.general;

public interface TaskDataCallBack {

	void onComplete(TaskData task);

	void onImageComplete(TaskData task);

	void onError(TaskData task, String error);
}
