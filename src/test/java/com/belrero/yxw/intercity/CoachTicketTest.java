package com.belrero.yxw.intercity;

import static com.belrero.yxw.Texts.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.pulltorefresh.PullToRefreshListView;
import com.belrero.yxw.BuyTicketIntructionActivity;
import com.belrero.yxw.MyTicketOrderActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.Wait;
import com.belrero.yxw.common.GlobalData;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The coach ticket chain: order, ticket taker with the SMS code, payment (unpaid), my orders. */
@RunWith(RobolectricTestRunner.class)
public class CoachTicketTest {

	@Before
	public void server() {
		replacement.TestServer.start();
		System.setProperty("replacement.now", "05:00");
		GlobalData.getTicketMap.clear();
	}

	private static void ok() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void departuresWithoutTheTicketingFlagListAndARowBuysNothing() {
		// the old coach query form (TicketQueryActivity) sends no isticket
		Intent search = new Intent(RuntimeEnvironment.getApplication(), com.belrero.yxw.TicketQueryResultActivity.class)
				.putExtra("startstationcode", "").putExtra("dststation", "广州天河客运站").putExtra("schtime", "00:00")
				.putExtra("schdate", LocalDate.now().toString()).putExtra("tocity", "广州");
		Activity departures = Robolectric.buildActivity(com.belrero.yxw.TicketQueryResultActivity.class, search).setup().get();
		ListView runs = ((PullToRefreshListView) ((ViewGroup) departures.findViewById(R.id.pager)).getChildAt(0)).getRefreshableView();
		Wait.until(() -> runs.getAdapter() != null && runs.getAdapter().getCount() > 10);
		shadowOf(runs).performItemClick(1);
		assertEquals(null, shadowOf(departures).getNextStartedActivity());
	}

	@Test
	public void orderWithTakerThenPaymentLeftUnpaidIsUnlocked() {
		// the departures of a ticketing station, as the coach form opens them; a row starts the purchase
		Intent search = new Intent(RuntimeEnvironment.getApplication(), com.belrero.yxw.TicketQueryResultActivity.class)
				.putExtra("startstationcode", "4403010001").putExtra("isticket", "1").putExtra("dststation", "GZ001")
				.putExtra("schtime", "06:00").putExtra("schdate", LocalDate.now().toString()).putExtra("tocity", "广州");
		Activity departures = Robolectric.buildActivity(com.belrero.yxw.TicketQueryResultActivity.class, search).setup().get();
		ListView runs = ((PullToRefreshListView) ((ViewGroup) departures.findViewById(R.id.pager)).getChildAt(0)).getRefreshableView();
		Wait.until(() -> runs.getAdapter() != null && runs.getAdapter().getCount() > 10);
		shadowOf(runs).performItemClick(1);
		assertEquals("GZ0010630", GlobalData.ticketDetail.getSchLocalCode());
		Intent notice = shadowOf(departures).getNextStartedActivity();
		BuyTicketIntructionActivity rules = Robolectric.buildActivity(BuyTicketIntructionActivity.class, notice).setup().get();
		rules.findViewById(R.id.btnagree).performClick();
		Intent open = shadowOf(rules).getNextStartedActivity();
		TicketInfoActivity info = Robolectric.buildActivity(TicketInfoActivity.class, open).setup().get();
		Wait.until(() -> text(info, R.id.tvtip1).contains("5张"));
		assertEquals(GlobalData.ticketDetail.getSchLocalCode(), text(info, R.id.tvbanhao));
		info.findViewById(R.id.btnAdd).performClick();
		assertEquals("120.0元", text(info, R.id.tvTotalPrice));
		for (int i = 0; i < 4; i++) {
			info.findViewById(R.id.btnAdd).performClick();
		}
		assertEquals("每个订单票数不能超过5张", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 3; i++) {
			info.findViewById(R.id.btnDecrease).performClick();
		}
		assertEquals("2", text(info, R.id.tvNum));
		info.findViewById(R.id.btnCommit).performClick();
		assertEquals("请填写购票人", ShadowToast.getTextOfLatestToast());

		// the ticket taker, verified by the code the server sent by SMS
		info.findViewById(R.id.ticketer).performClick();
		ok();
		Intent takerIntent = shadowOf(info).getNextStartedActivity();
		TicketTakerActivity taker = Robolectric.buildActivity(TicketTakerActivity.class, takerIntent).setup().get();
		((EditText) taker.findViewById(R.id.etNum)).setText("440301199001011234");
		((EditText) taker.findViewById(R.id.spName)).setText("张三");
		((EditText) taker.findViewById(R.id.etPhoneNum)).setText("13800138000");
		taker.findViewById(R.id.btnComfirn).performClick();
		assertEquals("尚未通过验证码验证", ShadowToast.getTextOfLatestToast());
		taker.findViewById(R.id.btnGetVer).performClick();
		Wait.until(() -> replacement.TestServer.smsCode("13800138000") != null && taker.vericodeString.length() > 0);
		((EditText) taker.findViewById(R.id.etVC)).setText(replacement.TestServer.smsCode("13800138000"));
		taker.findViewById(R.id.btnComfirn).performClick();
		assertEquals(1, shadowOf(taker).getResultCode());
		shadowOf(info).receiveResult(takerIntent, 1, shadowOf(taker).getResultIntent());
		assertEquals("张三,440301199001011234", text(info, R.id.ticketer));

		info.findViewById(R.id.btnCommit).performClick();
		Wait.until(() -> GlobalData.isSubmit);
		ok();
		Intent payIntent = shadowOf(info).getNextStartedActivity();
		assertEquals(TicketComfirnActivity.class.getName(), payIntent.getComponent().getClassName());
		String orderNo = GlobalData.result.getTKOrderNo();

		// my orders: the unpaid order is listed on the second tab; a row opens it in order view
		MyTicketOrderActivity mine = Robolectric.buildActivity(MyTicketOrderActivity.class).setup().get();
		mine.findViewById(R.id.rbNearStation).performClick();
		ListView unpaid = (ListView) ((ViewGroup) mine.findViewById(R.id.pager)).getChildAt(1).findViewById(R.id.listView);
		Wait.until(() -> unpaid.getAdapter() != null && unpaid.getAdapter().getCount() == 1);
		assertEquals(GlobalData.ticketDetail.getSchLocalCode(), ((TextView) unpaid.getAdapter().getView(0, null, unpaid).findViewById(R.id.tvclasses)).getText().toString());
		shadowOf(unpaid).performItemClick(0);
		Intent view = shadowOf(mine).getNextStartedActivity();
		assertEquals("1", view.getStringExtra("mode"));
		TicketComfirnActivity order = Robolectric.buildActivity(TicketComfirnActivity.class, view).setup().get();
		assertEquals(orderNo, text(order, R.id.tvTSqe));
		assertEquals("福田汽车客运站", text(order, R.id.tvTCW));

		TicketComfirnActivity pay = Robolectric.buildActivity(TicketComfirnActivity.class, payIntent).setup().get();
		assertEquals(orderNo, text(pay, R.id.tvTSqe));
		pay.findViewById(R.id.btnPay).performClick();
		ok();
		// the payment stand-in answers "cancel": the screen says so and the seats are unlocked
		Wait.until(() -> ShadowAlertDialog.getLatestDialog() != null && "支付被取消".equals(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage()));
		Wait.until(() -> pay.findViewById(R.id.btnPay).isEnabled());
		assertEquals(null, shadowOf(pay).getNextStartedActivity());
		mine.findViewById(R.id.rbNearRoadList).performClick();
		mine.findViewById(R.id.rbNearStation).performClick();
		Wait.until(() -> unpaid.getAdapter().getCount() == 0);
	}
}
