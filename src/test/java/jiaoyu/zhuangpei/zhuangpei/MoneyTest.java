/*
 * Tests the paid side of the app: buying membership, sharing, the recruit poster, commission
 * details, transferring memberships, the wallet and points pages, withdrawals and bank cards. Each
 * test either logs in AGENT, an account the server already holds data for, or creates a fresh
 * account with newUser that has no balance, records or transfer counts. Screens are driven by taps
 * and typed text, and each test waits for the server's reply through row counts, texts or toasts.
 * Where one screen opens another, the Intent is taken from the opener and passed to
 * Robolectric.buildActivity, so the extras carry over as they would on a device.
 */
package jiaoyu.zhuangpei.zhuangpei;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;

import cn.pedant.SweetAlert.SweetAlertDialog;
import jiaoyu.zhuangpei.zhuangpei.utli.HttpUtils;
import jiaoyu.zhuangpei.zhuangpei.wxapi.WXPayEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoneyTest extends AppTest {
    /**
     * The tests rely on this account having password 123456, commission and point records (120
     * points), and transfer counts to give away.
     */
    private static final String AGENT = "13800000000";

    private void logInAgent() throws Exception {
        waitFor(logIn(AGENT, "123456")::isFinishing);
    }

    /**
     * The Intent is removed from the shadow's queue, so each call returns the next screen started.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Finds the RecyclerView by id and counts its rows through the overload below.
     */
    private static int rows(Activity activity, int id) {
        return rows((RecyclerView) activity.findViewById(id));
    }

    /**
     * Reports 0 until an adapter is set, so waitFor conditions can be polled before the first
     * reply.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void buyingMembershipStaysUnpaid() throws Exception {
        newUser();
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
        member.findViewById(R.id.openhuiyuan).performClick();
        Intent intent = next(member);
        assertEquals(OpenMemberActivity.class.getName(), intent.getComponent().getClassName());
        OpenMemberActivity open = Robolectric.buildActivity(OpenMemberActivity.class, intent).setup().get();

        // Chooses WeChat Pay and commits, then waits for the order request to finish before
        // replying. The reply is a PayResp with errCode -1 handed straight to
        // WXPayEntryActivity.onResp, which must lead to the failure toast.
        open.findViewById(R.id.pay_wx).performClick();
        open.findViewById(R.id.pay_commit).performClick();
        waitFor(() -> HttpUtils.client.dispatcher().runningCallsCount() == 0);
        PayResp resp = new PayResp();
        resp.errCode = -1;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        waitForToast("支付失败，请重试!");

        // The Alipay path must end in its own failure toast. The stored vipinfo stays "0" and the
        // screen stays open, so neither failed payment grants membership.
        open.findViewById(R.id.pay_zhi).performClick();
        open.findViewById(R.id.pay_commit).performClick();
        waitForToast("支付失败");
        assertEquals("0", pref("vipinfo"));
        assertTrue(!open.isFinishing());
    }

    private static Dialog shareDialog() {
        // Searches every dialog shown so far instead of only the latest one, and returns the
        // visible dialog that holds the WeChat share button. It returns null until that dialog
        // appears, which lets waitFor poll it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.view_share_weixin) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void inviteFriendsOpensTheShareDialog() throws Exception {
        newUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.line_functionfour).performClick();
        main.findViewById(R.id.invite_app).performClick();
        waitFor(() -> shareDialog() != null);
        Dialog dialog = shareDialog();
        // Tapping the WeChat share entry must also dismiss the dialog.
        dialog.findViewById(R.id.view_share_weixin).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recruitPosterShowsTheQrCodeAndSavesIt() throws Exception {
        logInAgent();
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
        member.findViewById(R.id.yaoqinhaoyou).performClick();
        FriendActivity friend = Robolectric.buildActivity(FriendActivity.class, next(member)).setup().get();
        ViewGroup pages = friend.findViewById(R.id.vp_pagelogin);
        // Both poster pages must exist and both images must have loaded before saving.
        waitFor(() -> pages.getChildCount() == 2
                && ((ImageView) pages.getChildAt(0).findViewById(R.id.imger)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) pages.getChildAt(1).findViewById(R.id.imger)).getDrawable() instanceof BitmapDrawable);
        // The storage permission is granted only now, just before the save. The save must then
        // show the saved toast and leave exactly one file in the public Pictures folder.
        shadowOf(friend.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pages.getChildAt(0).findViewById(R.id.baocunzhixiangce).performClick();
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
    }

    @Test
    public void commissionDetailsListTheAgentsEarnings() throws Exception {
        // This screen is opened before any login and its requests are drained.
        MingXiActivity beforeLogIn = Robolectric.buildActivity(MingXiActivity.class).setup().get();
        finishRequests();
        logInAgent();
        FriendActivity friend = Robolectric.buildActivity(FriendActivity.class).setup().get();
        friend.findViewById(R.id.share_test).performClick();
        MingXiActivity details = Robolectric.buildActivity(MingXiActivity.class, next(friend)).setup().get();
        // After AGENT logs in and the screen is opened from FriendActivity, it shows one record,
        // with the phone number masked to its first three and last four digits.
        waitFor(() -> rows(details, R.id.recyclerView) == 1);
        RecyclerView list = details.findViewById(R.id.recyclerView);
        assertEquals("139****0001", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.phone));
        // Pulling down on the screen opened before login must now load that same single record, so
        // a refresh sends the current login rather than the one the screen started with.
        pullDown(beforeLogIn.findViewById(R.id.refreshLayout));
        waitFor(() -> rows(beforeLogIn, R.id.recyclerView) == 1);
    }

    @Test
    public void transferAMembershipToAnotherPhone() throws Exception {
        String friend = newUser();
        logInAgent();
        FriendActivity share = Robolectric.buildActivity(FriendActivity.class).setup().get();
        share.findViewById(R.id.share_zhuanran).performClick();
        AssignorActivity records = Robolectric.buildActivity(AssignorActivity.class, next(share)).setup().get();
        // Waits for the count of memberships left to give away, then parses it. For example, if it
        // reads 5, the screen opened after the transfer must show "4".
        waitFor(() -> !text(records, R.id.member_vip).isEmpty());
        int before = Integer.parseInt(text(records, R.id.member_vip));
        records.findViewById(R.id.nenmer_text).performClick();
        ZhuanRanCsActivity transfer = Robolectric.buildActivity(ZhuanRanCsActivity.class, next(records)).setup().get();
        type(transfer, R.id.overphone, friend);
        type(transfer, R.id.count, "1");
        transfer.findViewById(R.id.btn_commit).performClick();
        waitForToast("转入成功！");

        AssignorActivity after = Robolectric.buildActivity(AssignorActivity.class).setup().get();
        // A new AssignorActivity is built because the old one is not reloaded; the newest transfer
        // record, row 0, names the friend's phone.
        waitFor(() -> String.valueOf(before - 1).equals(text(after, R.id.member_vip)) && rows(after, R.id.recyclerView) > 0);
        RecyclerView list = after.findViewById(R.id.recyclerView);
        assertEquals(friend, text(list.findViewHolderForAdapterPosition(0).itemView, R.id.zrdx));
        // Only this one record exists, so pulling up to load more must end with the load-more
        // footer hidden.
        pullUp(after.findViewById(R.id.refreshLayout));
        assertFalse(stillLoadingMore(after.findViewById(R.id.refreshLayout)));
    }

    @Test
    public void transferChecksCountPhoneAndSelf() throws Exception {
        newUser();
        // A fresh account has no transfers to give, so opening the transfer form is refused with a
        // toast.
        AssignorActivity none = Robolectric.buildActivity(AssignorActivity.class).setup().get();
        waitFor(() -> "0".equals(text(none, R.id.member_vip)));
        none.findViewById(R.id.nenmer_text).performClick();
        assertEquals("您没有转让次数", ShadowToast.getTextOfLatestToast());

        ZhuanRanCsActivity transfer = Robolectric.buildActivity(ZhuanRanCsActivity.class).setup().get();
        // The checks are reached one at a time. The seven-digit "1380000" fails the phone format;
        // a valid phone with count "1.5" fails the integer check; the account's own stored phone
        // fails the self check.
        type(transfer, R.id.overphone, "1380000");
        type(transfer, R.id.count, "1");
        transfer.findViewById(R.id.btn_commit).performClick();
        assertEquals("电话格式不对", ShadowToast.getTextOfLatestToast());
        type(transfer, R.id.overphone, newPhone());
        type(transfer, R.id.count, "1.5");
        transfer.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入整数", ShadowToast.getTextOfLatestToast());
        type(transfer, R.id.overphone, pref("phone"));
        type(transfer, R.id.count, "1");
        transfer.findViewById(R.id.btn_commit).performClick();
        assertEquals("转入人不能是自己", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the wallet and waits until its records list exists and has at least one row.
     */
    private static MyWalleActivity wallet() throws Exception {
        MyWalleActivity wallet = Robolectric.buildActivity(MyWalleActivity.class).setup().get();
        waitFor(() -> wallet.findViewById(R.id.rl_recycleView) != null && rows(wallet, R.id.rl_recycleView) > 0);
        return wallet;
    }

    /** The rows of the points page, once it shows the agent's 120 points. */
    private static int pointRows(ViewGroup pages) {
        // Looks for the page whose money view is not a NumberScrollTextView and reads "120", and
        // returns that page's row count. It returns 0 until that page is loaded, so waitFor can
        // poll it.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (!(page.findViewById(R.id.money) instanceof jiaoyu.zhuangpei.zhuangpei.ItemView.NumberScrollTextView)
                    && "120".equals(text(page, R.id.money))) {
                return rows((RecyclerView) page.findViewById(R.id.rl_recycleView));
            }
        }
        return 0;
    }

    @Test
    public void walletAndPointsShowBalanceAndRecords() throws Exception {
        logInAgent();
        ActivityController<MyWalleActivity> screen = Robolectric.buildActivity(MyWalleActivity.class).setup();
        MyWalleActivity wallet = screen.get();
        waitFor(() -> wallet.findViewById(R.id.rl_recycleView) != null && rows(wallet, R.id.rl_recycleView) > 0);
        // The balance must show two decimals, such as 35.50.
        assertTrue(text(wallet, R.id.money).matches("\\d+\\.\\d\\d"));
        // line_dynamicpass switches to the points page, which must show one record.
        wallet.findViewById(R.id.line_dynamicpass).performClick();
        ViewGroup pages = wallet.findViewById(R.id.vp_pagelogin);
        waitFor(() -> pointRows(pages) > 0);
        assertEquals(1, pointRows(pages));
        // Pausing and resuming reloads the wallet. The points page must still hold one record
        // afterwards, so the reload replaces the rows instead of adding to them.
        screen.pause().resume();
        finishRequests();
        assertEquals(1, pointRows(pages));

        // A wallet is built and torn down while the server's monitor is held, and its records are
        // delivered after destroy by finishRequests.
        synchronized (server) { // the records come after the wallet has been left
            Robolectric.buildActivity(MyWalleActivity.class).setup().pause().stop().destroy();
        }
        finishRequests();
    }

    /** 13800000002 has twelve commission records and twelve point records. */
    @Test
    public void walletPagesLoadTenAtATimeAndStartAgainAtTheFirst() throws Exception {
        // The loop covers both pages, commissions first and points second. Each page shows ten
        // rows, then 12 after loading more, and the footer hides. A second load-more with nothing
        // left must also end with the footer hidden.
        waitFor(logIn("13800000002", "123456")::isFinishing);
        ActivityController<MyWalleActivity> screen = Robolectric.buildActivity(MyWalleActivity.class).setup();
        ViewGroup pages = screen.get().findViewById(R.id.vp_pagelogin);
        waitFor(() -> pages.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            ViewGroup refresh = pages.getChildAt(i).findViewById(R.id.Layout_refreshLayout);
            RecyclerView list = refresh.findViewById(R.id.rl_recycleView);
            waitFor(() -> rows(list) == 10);
            pullUpAtEnd(list, refresh);
            waitFor(() -> rows(list) == 12);
            assertFalse(stillLoadingMore(refresh));
            pullUpAtEnd(list, refresh);
            assertFalse(stillLoadingMore(refresh));
        }
        // After pause and resume each page must be back to its ten-row first page. Loading more
        // then gives 12 again, and a pull-down from the top brings the page back to 10.
        screen.pause().resume();
        finishRequests();
        for (int i = 0; i < 2; i++) {
            ViewGroup refresh = pages.getChildAt(i).findViewById(R.id.Layout_refreshLayout);
            RecyclerView list = refresh.findViewById(R.id.rl_recycleView);
            assertEquals(10, rows(list));
            pullUpAtEnd(list, refresh);
            waitFor(() -> rows(list) == 12);
            list.scrollToPosition(0);
            waitFor(() -> !list.canScrollVertically(-1));
            pullDown(refresh);
            finishRequests();
            assertEquals(10, rows(list));
        }
    }

    /**
     * Adds a card through the add screen. The bank is chosen with pick on the NumberPicker dialog
     * that the bankName tap opens. Success is the same toast text as a membership transfer.
     */
    private void addCard(String card) throws Exception {
        AddYinhangCardActivity add = Robolectric.buildActivity(AddYinhangCardActivity.class).setup().get();
        type(add, R.id.cardNumber, card);
        type(add, R.id.name, "张三");
        add.findViewById(R.id.bankName).performClick();
        pick("中国建设银行");
        type(add, R.id.bankOpenName, "北京分行");
        add.findViewById(R.id.submit).performClick();
        waitForToast("转入成功！");
    }

    @Test
    public void withdrawToAChosenCard() throws Exception {
        logInAgent();
        addCard("6217000010001234");
        MyWalleActivity wallet = wallet();
        // The balance is read as BigDecimal so the subtraction below is exact. The withdraw screen
        // receives it as the "cash" extra in plain notation.
        BigDecimal balance = new BigDecimal(text(wallet, R.id.money));
        wallet.findViewById(R.id.tixian).performClick();
        Intent intent = next(wallet);
        assertEquals(balance.toPlainString(), intent.getStringExtra("cash"));
        ActivityController<TianXianActivity> screen = Robolectric.buildActivity(TianXianActivity.class, intent).setup();
        TianXianActivity withdraw = screen.get();
        withdraw.findViewById(R.id.tx_card).performClick();
        MyBankCardActivity cards = Robolectric.buildActivity(MyBankCardActivity.class, next(withdraw)).setup().get();
        waitFor(() -> rows(cards, R.id.recyclerView) > 0);
        RecyclerView list = cards.findViewById(R.id.recyclerView);
        // Chooses the last card in the list, which the test expects to be the card just added, and
        // waits for the card list to close.
        list.findViewHolderForAdapterPosition(rows(cards, R.id.recyclerView) - 1).itemView.findViewById(R.id.wb_bj).performClick();
        waitFor(cards::isFinishing);

        // Pause and resume make the withdraw screen show the chosen card, identified here by its
        // last four digits.
        screen.pause().resume();
        waitFor(() -> text(withdraw, R.id.tx_card).endsWith("1234"));
        type(withdraw, R.id.tx_money, "10");
        withdraw.findViewById(R.id.tx_commit).performClick();
        waitForToast("提现成功");

        MyWalleActivity after = wallet();
        // The new balance must equal the old one minus ten, written with two decimals; for example
        // 100.00 becomes 90.00. The first record must read -10.00.
        assertEquals(balance.subtract(BigDecimal.TEN).setScale(2).toPlainString(), text(after, R.id.money));
        RecyclerView records = after.findViewById(R.id.rl_recycleView);
        View first = records.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("-10.00", text(first, R.id.walet_info));
        first.findViewById(R.id.rl_tx).performClick();
        Intent ofTheRecord = next(after);
        // The order screen opened from that record shows one order of 10.00 that is still being
        // paid out.
        BankOrderActivity order = Robolectric.buildActivity(BankOrderActivity.class, ofTheRecord).setup().get();
        ListView orders = order.findViewById(R.id.mylist_bank);
        waitFor(() -> orders.getCount() == 1);
        View row = orders.getAdapter().getView(0, null, orders);
        assertEquals("10.00", text(row, R.id.cash));
        assertEquals("转账中", text(row, R.id.state));
        // While the reply is held back the screen's loading dialog is showing, and destroying the
        // screen must dismiss it.
        synchronized (server) { // the server answers once the screen has closed
            ActivityController<BankOrderActivity> closed = Robolectric.buildActivity(BankOrderActivity.class, ofTheRecord).setup();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            closed.pause().stop().destroy();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void aDeletedChosenCardIsNoLongerChosen() throws Exception {
        newUser();
        // A fresh account adds one card and chooses it on a withdraw screen opened with cash
        // "0.00".
        addCard("6217000010005678");
        ActivityController<TianXianActivity> screen = Robolectric.buildActivity(TianXianActivity.class,
                new Intent().putExtra("cash", "0.00")).setup();
        TianXianActivity withdraw = screen.get();
        withdraw.findViewById(R.id.tx_card).performClick();
        MyBankCardActivity cards = Robolectric.buildActivity(MyBankCardActivity.class, next(withdraw)).setup().get();
        waitFor(() -> rows(cards, R.id.recyclerView) == 1);
        View card = ((RecyclerView) cards.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView;
        card.findViewById(R.id.wb_bj).performClick();
        waitFor(cards::isFinishing);
        screen.pause().resume();
        waitFor(() -> text(withdraw, R.id.tx_card).endsWith("5678"));

        // The chosen card is then deleted from a second card list by a long press and the confirm
        // button. After resume the withdraw screen must show the no-card prompt instead of the
        // deleted card.
        MyBankCardActivity list = Robolectric.buildActivity(MyBankCardActivity.class).setup().get();
        waitFor(() -> rows(list, R.id.recyclerView) == 1);
        ((RecyclerView) list.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.wb_bj).performLongClick();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitFor(() -> HttpUtils.client.dispatcher().runningCallsCount() == 0);
        screen.pause().resume();
        waitFor(() -> "请选择银行卡".equals(text(withdraw, R.id.tx_card)));
    }

    @Test
    public void withdrawingNeedsACommission() throws Exception {
        newUser();
        MyWalleActivity wallet = Robolectric.buildActivity(MyWalleActivity.class).setup().get();
        // A fresh account's wallet shows 0.00, and the withdraw button then refuses with the
        // no-commission toast instead of opening the form.
        waitFor(() -> "0.00".equals(text(wallet, R.id.money)));
        wallet.findViewById(R.id.tixian).performClick();
        assertEquals("当前没有佣金", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addListAndDeleteBankCards() throws Exception {
        newUser();
        MyBankCardActivity cards = Robolectric.buildActivity(MyBankCardActivity.class).setup().get();
        cards.findViewById(R.id.add).performClick();
        assertEquals(AddYinhangCardActivity.class.getName(), next(cards).getComponent().getClassName());
        addCard("6222020200001234");
        MyBankCardActivity list = Robolectric.buildActivity(MyBankCardActivity.class).setup().get();
        waitFor(() -> rows(list, R.id.recyclerView) == 1);
        View card = ((RecyclerView) list.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView;
        // Listed cards show only their last four digits, together with the bank picked in addCard.
        assertEquals("**** **** **** 1234", text(card, R.id.bank_card));
        assertEquals("中国建设银行", text(card, R.id.bank_name));

        card.findViewById(R.id.wb_bj).performLongClick();
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The row disappears as soon as the delete is confirmed, before the request ends. A new
        // list screen, built once all calls have drained, still shows none, so the delete reached
        // the server.
        assertEquals(0, rows(list, R.id.recyclerView));
        waitFor(() -> HttpUtils.client.dispatcher().runningCallsCount() == 0);
        MyBankCardActivity again = Robolectric.buildActivity(MyBankCardActivity.class).setup().get();
        waitFor(() -> HttpUtils.client.dispatcher().runningCallsCount() == 0);
        assertEquals(0, rows(again, R.id.recyclerView));
    }

    @Test
    public void addCardChecksItsFields() {
        AddYinhangCardActivity add = Robolectric.buildActivity(AddYinhangCardActivity.class).setup().get();
        // Each submit stops at the first field that fails: a 12-digit number, then an empty name,
        // then no bank chosen, then an empty branch.
        type(add, R.id.cardNumber, "123456789012");
        add.findViewById(R.id.submit).performClick();
        assertEquals("银行卡验证不对", ShadowToast.getTextOfLatestToast());
        type(add, R.id.cardNumber, "6222020200001234");
        add.findViewById(R.id.submit).performClick();
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.name, "张三");
        add.findViewById(R.id.submit).performClick();
        assertEquals("开户行不能为空", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.bankName).performClick();
        pick("中国银行");
        add.findViewById(R.id.submit).performClick();
        assertEquals("开户支行不能为空", ShadowToast.getTextOfLatestToast());
    }
}
