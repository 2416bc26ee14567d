/*
 * Robolectric tests for publishing a shop. Each screen is opened by hand with Screens.open, using
 * the intent the previous screen started. The first test walks from publish menu item 2 through
 * the resource share agreement, the 分成说明 read-me, the type choice and the shop form, with its
 * discount checks, address choice and cover and licence uploads. It then checks the stored shop
 * record and the success screen. The second shows that an accepted agreement is skipped on a later
 * visit, and that ShopAgreementActivity leads to the type choice in certification mode, whose form
 * has its own title and identity section.
 */
package com.prisato.activity.publishResource;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonObject;
import com.prisato.MainActivity;
import com.prisato.R;
import com.prisato.Screens;
import com.prisato.TestServer;
import com.prisato.activity.ChooseAddressActivity;
import com.prisato.activity.home.PublishResourceSuccessActivity;
import com.prisato.base.MyApplication;
import com.prisato.utils.OSSClientUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.prisato.Screens.open;
import static com.prisato.Screens.pickPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishShopTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        MainActivity.isAlive = false;
        // oss is cleared here; the shop form sets it again, and the first test waits for that
        // before filling the form.
        OSSClientUtil.oss = null;
        // A fixed current location is given to every screen, since none comes from a device.
        MyApplication.aMapLocation = new AMapLocation("gps");
        MyApplication.aMapLocation.setLatitude(31.2304);
        MyApplication.aMapLocation.setLongitude(121.4737);
    }

    /**
     * A real row view from the adapter is passed instead of null, so any listener that reads the
     * clicked view gets one.
     */
    private static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * The header title tells the form's two modes apart: 发布资源 for publishing and 店铺认证 for
     * certification.
     */
    private static String title(PublishShopActivity form) {
        return ((TextView) form.findViewById(R.id.tv_head_title)).getText().toString();
    }

    @Test
    public void openShopFromMenuThroughAgreementPublishesShop() throws Exception {
        String me = TestServer.login("13800000001");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.img_tab).performClick();
        // Item 2 of the publish menu starts the shop path, beginning with the share agreement.
        clickItem(ShadowDialog.getLatestDialog().findViewById(R.id.gv_menu), 2);

        // both agreement buttons wait for the tick, which agreeing on the 分成说明 screen gives
        ResourceShareAgreementActivity agreement = open(ResourceShareAgreementActivity.class,
                shadowOf(main).getNextStartedActivity());
        assertFalse(agreement.tv_agree.isEnabled());
        Spanned read = (Spanned) agreement.tv_read.getText();
        // Robolectric does not route touches to spans, so the first clickable span in the read
        // text is clicked directly to open the read-me.
        read.getSpans(0, read.length(), ClickableSpan.class)[0].onClick(agreement.tv_read);
        ShareMoneyReadMeAgreementActivity readMe = open(ShareMoneyReadMeAgreementActivity.class,
                shadowOf(agreement).getNextStartedActivity());
        readMe.findViewById(R.id.tv_agree).performClick();
        // Agreeing on the read-me finishes it and ticks the checkbox back on the agreement screen.
        assertTrue(readMe.isFinishing());
        assertTrue(agreement.img_choose.isSelected());
        agreement.tv_agree.performClick();

        PublishResourceChooseTypeActivity choose = open(PublishResourceChooseTypeActivity.class,
                shadowOf(agreement).getNextStartedActivity());
        // The type grid loads five types; confirming stays disabled until one is chosen.
        TestServer.idleUntil(() -> choose.gv_menu.getAdapter().getCount() == 5);
        assertFalse(choose.tv_sure.isEnabled());
        clickItem(choose.gv_menu, 0);
        choose.tv_sure.performClick();

        PublishShopActivity form = open(PublishShopActivity.class, shadowOf(choose).getNextStartedActivity());
        assertEquals("发布资源", title(form));
        // The form must have its upload client ready before photos can be uploaded.
        TestServer.idleUntil(() -> OSSClientUtil.oss != null);
        form.et_shopName.setText("老街面馆");
        form.et_phone.setText("13800000001");
        form.et_discount.setText("9");
        form.tv_commit.performClick();
        // Worked case: a discount of 9 is above 8 and is refused.
        assertEquals("填写的折扣不能大于8", ShadowToast.getTextOfLatestToast());
        form.et_discount.setText(".");
        form.tv_commit.performClick();
        // A lone "." counts as no discount at all, not as zero.
        assertEquals("请填写协议折扣", ShadowToast.getTextOfLatestToast());
        // 7.5 passes both checks and is stored on the shop as "7.5".
        form.et_discount.setText("7.5");

        form.rl_chooseAddress.performClick();
        ChooseAddressActivity address = open(ChooseAddressActivity.class, shadowOf(form).getNextStartedActivity());
        AdapterView<?> places = address.findViewById(R.id.lv_address);
        // Nearby places load asynchronously, so the test waits before choosing the first one.
        TestServer.idleUntil(() -> places.getAdapter().getCount() > 0);
        clickItem(places, 0);
        address.findViewById(R.id.tv_head_right).performClick();
        // The form fills in the address once the chooser returns its result.
        TestServer.idleUntil(() -> form.tv_address.getText().length() > 0);

        pickPhoto(form, form.rl_img);
        form.img_certificationCamera.performClick(); // the next slot is chosen while the cover still uploads
        // coverUrl is filled in only after the cover upload finishes.
        TestServer.idleUntil(() -> !form.coverUrl.isEmpty());
        form.tv_commit.performClick();
        // With the cover uploaded but no licence yet, the licence check fails.
        assertEquals("请上传商家营业执照", ShadowToast.getTextOfLatestToast());
        pickPhoto(form, form.img_certificationCamera);
        TestServer.idleUntil(() -> !form.certificationUrl.isEmpty());
        form.tv_commit.performClick();
        TestServer.idleUntil(() -> form.isFinishing());

        assertEquals("发布资源成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.all("shop").size());
        JsonObject shop = server.all("shop").get(0);
        assertEquals(me, shop.get("ownerId").getAsString());
        assertEquals("老街面馆", shop.get("name").getAsString());
        // Type position 0 in the choice screen is stored as types "1".
        assertEquals("1", shop.get("types").getAsString());
        assertEquals("7.5", shop.get("discount").getAsString());
        assertEquals(form.tv_address.getText().toString(), shop.get("detail").getAsString());
        assertNotNull(server.file(Uri.parse(shop.get("shopImage").getAsString()).getPath()));
        assertNotNull(server.file(Uri.parse(shop.get("shopLicence").getAsString()).getPath()));
        Intent success = shadowOf(form).getNextStartedActivity();
        assertEquals(PublishResourceSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The success screen receives the new shop's resourceId as AREA_ID.
        assertEquals(shop.get("resourceId").getAsString(), success.getStringExtra("AREA_ID"));
    }

    @Test
    public void agreementIsShownOnceAndShopAgreementLeadsToCertification() throws Exception {
        TestServer.login("13800000002");
        ResourceShareAgreementActivity first = open(ResourceShareAgreementActivity.class, null);
        // Ticking the box enables agree, and agreeing records the acceptance for this user.
        first.img_choose.performClick();
        first.tv_agree.performClick();
        // accepted once: the next visit goes straight on to the type choice
        ResourceShareAgreementActivity again = open(ResourceShareAgreementActivity.class, null);
        // A later visit finishes at once and starts the type choice screen directly.
        assertTrue(again.isFinishing());
        open(PublishResourceChooseTypeActivity.class, shadowOf(again).getNextStartedActivity());

        ShopAgreementActivity shopAgreement = open(ShopAgreementActivity.class, null);
        shopAgreement.tv_agree.performClick();
        PublishResourceChooseTypeActivity choose = open(PublishResourceChooseTypeActivity.class,
                shadowOf(shopAgreement).getNextStartedActivity());
        // In certification mode the tip asks for the shop types to certify and allows several to
        // be chosen.
        assertEquals("请选择您要认证的商铺类型（可多选）", choose.tv_tip.getText().toString());
        TestServer.idleUntil(() -> choose.gv_menu.getAdapter().getCount() == 5);
        clickItem(choose.gv_menu, 1);
        choose.tv_sure.performClick();
        PublishShopActivity form = open(PublishShopActivity.class, shadowOf(choose).getNextStartedActivity());
        assertEquals("店铺认证", title(form));
        // The identity section is shown only on the certification form.
        assertEquals(View.VISIBLE, form.rl_identity.getVisibility());
    }
}
