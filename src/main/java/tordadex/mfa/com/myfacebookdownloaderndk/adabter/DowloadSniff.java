/*
 * Callbacks for a frame click on a task, download start and completion, and the unfinished-task
 * count.
 */
package tordadex.mfa.com.myfacebookdownloaderndk.adabter;

import mathe.asdlibs.database.elements.Task;

public interface DowloadSniff {
    void OnclickFrame(String type, Task task);

    void onnewDownload();

    void OncompleteDownload();

    void getUnCompletedTasks(int count);
}
