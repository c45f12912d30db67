package app.note.core.contract;

import com.minetra.freenote.bean.TaskBean;

import java.util.List;

/**
 * A screen that shows a list of tasks.
 */
public interface TaskView {

    void showTasks(List<TaskBean> tasks);
}
