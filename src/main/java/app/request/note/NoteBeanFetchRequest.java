/*
 * Binds NoteBean input to ResultInfo output on BaseApi, adding no behavior.
 */
package app.request.note;

import com.minetra.freenote.bean.NoteBean;
import com.minetra.freenote.bean.ResultInfo;

import app.request.BaseApi;

public class NoteBeanFetchRequest extends BaseApi<NoteBean, ResultInfo>{
}
