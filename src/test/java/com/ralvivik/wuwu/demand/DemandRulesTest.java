/*
 * Checks the demand posting form: each required input, in a fixed order, stops the post with its
 * own message, and a complete post with no signed-in user is refused with the server's message
 * while the screen stays open. In both tests the store keeps its four seeded demands, so nothing
 * reaches it.
 */
package com.ralvivik.wuwu.demand;

import android.view.View;
import android.widget.EditText;

import com.ralvivik.wuwu.AppTest;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.demand.PutOutDemandActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The checks of posting a demand and the server's answers the demand screens rest on. */
public class DemandRulesTest extends AppTest {

    /**
     * Returns the field so a test can read the error set on it.
     */
    private static EditText field(PutOutDemandActivity put, int id, String text) {
        EditText field = put.findViewById(id);
        field.setText(text);
        return field;
    }

    @Test
    public void eachRequiredInputStopsThePostWithItsMessage() throws Exception {
        PutOutDemandActivity put = Robolectric.buildActivity(PutOutDemandActivity.class).setup().get();
        View send = put.findViewById(R.id.view_right);
        // A title of only spaces counts as empty, so the text is checked after trimming.
        EditText title = field(put, R.id.et_demand_title, "  ");
        // Each send stops at the first missing input and sets the error on that field; the demand
        // type, a radio choice, is the last check and reports through a toast instead.
        send.performClick();
        assertEquals("请输入需求名称", title.getError().toString());
        field(put, R.id.et_demand_title, "空调清洗");
        send.performClick();
        assertEquals("请输入你的需求", ((EditText) put.findViewById(R.id.et_demand_content)).getError().toString());
        field(put, R.id.et_demand_content, "两台挂机");
        send.performClick();
        assertEquals("请输入姓名", ((EditText) put.findViewById(R.id.et_name)).getError().toString());
        field(put, R.id.et_name, "王先生");
        send.performClick();
        assertEquals("请输入联系方式", ((EditText) put.findViewById(R.id.et_phone)).getError().toString());
        field(put, R.id.et_phone, "13800000005");
        send.performClick();
        assertEquals("请选择需求类型", ShadowToast.getTextOfLatestToast());
        // None of the stopped sends stored anything, so the four seeded demands remain.
        assertEquals(4, server.store.all("demands").size());
    }

    @Test
    public void aPostWithoutASignedInUserIsRefusedWithTheServersMessage() throws Exception {
        PutOutDemandActivity put = Robolectric.buildActivity(PutOutDemandActivity.class).setup().get();
        field(put, R.id.et_demand_title, "空调清洗");
        field(put, R.id.et_demand_content, "两台挂机");
        field(put, R.id.et_name, "王先生");
        field(put, R.id.et_phone, "13800000005");
        put.findViewById(R.id.rb_type_1).performClick();
        // No one is signed in, so the form passes every local check and the post goes out only to
        // be refused by the server.
        put.findViewById(R.id.view_right).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // A refused post leaves the form open, so the typed inputs are not lost.
        assertFalse(put.isFinishing());
        assertEquals(4, server.store.all("demands").size());
    }
}
