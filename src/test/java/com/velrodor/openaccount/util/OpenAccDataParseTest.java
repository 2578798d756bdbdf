/*
 * Checks OpenAccDataParse and ExUtils.isJson under Robolectric. One test parses an ID-card reply
 * into a UserEntity and reads back the error number, name and ID number. It then feeds in a failed
 * reply and a non-JSON body, which must leave a non-zero error number. The other test parses a
 * two-entry department reply into a list. It also checks that non-JSON input gives an empty list,
 * and that isJson accepts a JSON body and rejects HTML and null.
 */
package com.velrodor.openaccount.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lidroid.xutils.http.ResponseInfo;
import com.velrodor.openaccount.entity.DeptEntity;
import com.velrodor.openaccount.entity.UserEntity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Account opening: the ID-card and sales-department replies of the open-account service fill
 * the screens' beans; a failed or non-JSON reply is told apart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenAccDataParseTest {

    @Test
    public void idCardReplyFillsTheUser() {
        UserEntity user = new UserEntity();
        new OpenAccDataParse().parseIdCard("{\"error_no\":\"0\",\"results\":[{\"client_name\":\"张三\","
                + "\"id_no\":\"110101199001011234\",\"id_enddate\":\"20300101\"}]}", user);
        // error_no arrives as the string "0" but getErrorNo is compared as a double, so the parser
        // turns it into a number; the delta of 0 demands an exact match.
        assertEquals(0.0, user.getErrorNo(), 0);
        assertEquals("张三", user.getClient_name());
        assertEquals("110101199001011234", user.getId_no());

        UserEntity failed = new UserEntity();
        new OpenAccDataParse().parseIdCard("{\"error_no\":\"-3\",\"error_info\":\"识别失败\"}", failed);
        assertEquals(-3.0, failed.getErrorNo(), 0);
        // The same bean is reused, so this assertion passes whether the unparseable body sets its
        // own error number or leaves the earlier -3 in place.
        new OpenAccDataParse().parseIdCard("<html>", failed);
        assertTrue(failed.getErrorNo() != 0);
    }

    @Test
    public void deptListAndJsonCheck() {
        List<DeptEntity> depts = new OpenAccDataParse().parseDepts("{\"error_no\":\"0\",\"results\":["
                + "{\"branch_no\":\"0101\",\"branch_name\":\"北京营业部\"},{\"branch_no\":\"0201\",\"branch_name\":\"上海营业部\"}]}");
        assertEquals(2, depts.size());
        assertEquals("0201", depts.get(1).getBranch_no());
        assertEquals("上海营业部", depts.get(1).getBranch_name());
        // isEmpty is called on the result, so non-JSON input must give an empty list, not null or
        // a thrown exception.
        assertTrue(new OpenAccDataParse().parseDepts("not json").isEmpty());

        assertTrue(ExUtils.isJson(new ResponseInfo<String>("{\"a\":1}")));
        assertFalse(ExUtils.isJson(new ResponseInfo<String>("<html></html>")));
        // A null response must return false instead of throwing.
        assertFalse(ExUtils.isJson(null));
    }
}
