/*
 * Drives a rental listing opened for goods "101" and checks its rent, area, layout and metro line.
 * It then follows the viewing button to the booking screen and replaces the signed-in name and
 * phone prefilled there. Next it picks tomorrow in the day dialog and sends the booking. The
 * stored houseViewings record must carry the typed name and phone, the day text exactly as
 * displayed, and the signed-in user id.
 */
package com.ralvivik.wuwu.goods;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.goods.RentGoodsDetailsActivity;
import com.ralvivik.wuwu.activity.goods.SubscribeHouseActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A rental listing and booking a viewing of it. */
public class RentTest extends GoodsTestBase {

    /**
     * Depth-first search of a view tree for the first NumberPicker. It returns the view itself
     * when it is one, and null when neither it nor any descendant is one. The day dialog's picker
     * is reached this way because the test only holds the dialog's decor view.
     */
    private static NumberPicker picker(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = picker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aRentalShowsItsHouseAndAViewingIsBookedForTheChosenDay() throws Exception {
        signIn();
        RentGoodsDetailsActivity rent = open(RentGoodsDetailsActivity.class,
                new Intent().putExtra("serviceID", "101").putExtra("goodsOneClass", "3"));
        shows(rent, "天河区两房一厅整租");
        String page = texts(rent.getWindow().getDecorView());
        assertTrue(page, page.contains("￥3200/月") && page.contains("面积  78㎡") && page.contains("户型  两房一厅")
                && page.contains("3号线-体育西路站  步行5分钟"));

        rent.findViewById(R.id.lly_look_house).performClick();
        SubscribeHouseActivity book = follow(rent, SubscribeHouseActivity.class);
        assertEquals("小明", ((TextView) book.findViewById(R.id.et_name)).getText().toString());
        assertEquals("13800000001", ((TextView) book.findViewById(R.id.et_phone)).getText().toString());
        type(book, R.id.et_name, "王先生");
        type(book, R.id.et_phone, "13800000009");
        book.findViewById(R.id.lly_look_house_time).performClick();
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        // Value 1 is the entry after the first, and the wait below expects the shown time to begin
        // with 明天. A dialog without a picker would make this line throw a NullPointerException.
        picker(days.getWindow().getDecorView()).setValue(1);
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView time = book.findViewById(R.id.tv_look_house_time);
        waitFor(() -> time.getText().toString().startsWith("明天"));
        // The day text is captured after the wait, so lookHouseTime is compared with what the
        // screen actually showed.
        String day = time.getText().toString();
        book.findViewById(R.id.btn_next).performClick();

        // The record appears only after the request is answered, so the test waits for it before
        // reading its fields.
        waitFor(() -> record("houseViewings", "goodsId", "101") != null);
        JSONObject viewing = record("houseViewings", "goodsId", "101");
        assertEquals("王先生", viewing.getString("name"));
        assertEquals("13800000009", viewing.getString("phone"));
        assertEquals(day, viewing.getString("lookHouseTime"));
        assertEquals("U1001", viewing.getString("userId"));
        // Comparing against days keeps the dismissed day picker from satisfying the wait: a
        // different dialog has to be showing after booking.
        waitFor(() -> ShadowDialog.getLatestDialog() != days && ShadowDialog.getLatestDialog().isShowing());
    }
}
