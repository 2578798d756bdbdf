/*
 * Collects the endpoint URLs, request parameter names, paging sizes and result codes used by the
 * understand screens; NoteFragment implements the interface so it can use them unqualified.
 */
package com.velrodor.understand.helper;

public interface UnderstandHelper {

    /**
     * Every endpoint below is HOST with a path appended, so changing HOST moves all of them.
     */
    public static final String HOST="http://api.example";
	public static final String TEST_ROOM_ID="1161";
    public static final String ROOM_ADDLIKE=HOST+"/api/live/roomaddlike";
    public static final String ROOM_ADDSHARE=HOST+"/api/live/roomaddshare";
    public static final String GET_ROOMINFO=HOST+"/api/live/getRoomInfo";
    public static final String GET_LIVEFORMOB=HOST+"/api/live/getliveforMob";
    public static final String GET_ALLNOTEBYPAGE=HOST+"/api/littlenote/getallnotebypage";
    public static final String ADD_NOTE=HOST+"/api/littlenote/addnote";
    public static final String GET_USERNOTEBYPAGE=HOST+"/api/littlenote/getusernotebypage";
    public static final String PARAM_ROOMID="roomId";
    public static final String PARAM_PAGEINDEX="pageIndex";
    /**
     * Unlike the other PARAM_ names, this holds a query-string fragment with its value rather than
     * a parameter name.
     */
    public static final String PARAM_PAGESIZE="&pageSize=10";
    /**
     * NoteFragment sends DEFAULT_PAGESIZE but compares page lengths against pagesize, so the two
     * must stay equal or end-of-list detection goes wrong.
     */
    public static final String DEFAULT_PAGESIZE="10";
    public static final int pagesize=10;
    /**
     * NoteFragment treats only this retCode as success.
     */
    public static final String RET_CODE_SUCCESS="100000";
    public static final String RET_CODE_FAIL="000000";
    public static final String RET_CODE_ERROR="000001";
    public static final String PARAM_QUCONTENT="QuContent";
    public static final String PARAM_USERNAME="UserName";
    public static final String PARAM_CIPHER="cipher";
    public static final String PARAM_HQRIGHTS="hqrights";

}
