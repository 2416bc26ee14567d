/*
 * Runs the real-name and profession certification flows from IdentificationsActivity, using
 * WalletTest's helpers to start screens, click views and tear them down. Each click's result is
 * the intent it started, which goes straight to open for the next screen, or null when nothing
 * started. The real-name test feeds a generated PNG through the album picker and checks that the
 * exact bytes reach the server's file store; the profession test edits a seeded record. Pausing
 * and resuming IdentificationsActivity makes it reload and show the user's certification state.
 */
package com.prisato.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonObject;
import com.prisato.R;
import com.prisato.TestServer;
import com.prisato.base.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import stubserver.StubServer;

import static com.prisato.activity.mine.WalletTest.click;
import static com.prisato.activity.mine.WalletTest.destroyScreens;
import static com.prisato.activity.mine.WalletTest.open;
import static com.prisato.activity.mine.WalletTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26: real-name and profession certification, with the photo uploaded through the OSS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
    /**
     * One phone number serves for the login, the user row and the phone field of the form.
     */
    private static final String PHONE = "13800000003";
    private StubServer server;
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        // A user with no name; its id keys both certification tables.
        user = server.addUser(PHONE, null);
    }

    @After
    public void tearDown() {
        destroyScreens();
    }

    @Test
    public void realNameWithAPhotoFromTheAlbumIsSubmittedAndThenPending() throws Exception {
        TestServer.login(PHONE);
        ActivityController<IdentificationsActivity> controller = start(IdentificationsActivity.class, null);
        IdentificationsActivity ids = controller.get();
        CertificationRealNameActivity real = open(CertificationRealNameActivity.class, click(ids, ids.rl_identity));
        real.et_realName.setText("张三");
        real.et_cardNo.setText("110101199001011234");
        real.et_phone.setText(PHONE);
        // With all text filled but no photo, submitting is refused first.
        click(real, real.tv_sure);
        assertEquals("请选择资料照片", ShadowToast.getTextOfLatestToast());

        byte[] photo = png();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registering the PNG bytes under a content URI lets the screen read the picked image
        // through the content resolver.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo));
        click(real, real.rl_img);
        Dialog choose = ShadowDialog.getLatestDialog();
        // The dialog's album option starts ACTION_PICK for a result, and the URI comes back as
        // that result's data.
        click(real, choose.findViewById(R.id.tv_album));
        ShadowActivity.IntentForResult album = shadowOf(real).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        shadowOf(real).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        click(real, real.tv_sure);
        TestServer.idleUntil(real::isFinishing);

        assertEquals("提交认证信息成功", ShadowToast.getTextOfLatestToast());
        JsonObject cert = server.get("cert_name", user.get("id").getAsString());
        assertEquals("张三 110101199001011234 " + PHONE, cert.get("name").getAsString() + " "
                + cert.get("idCardNO").getAsString() + " " + cert.get("phone").getAsString());
        String url = cert.get("photo1").getAsString();
        // The photo is uploaded under the server's /prisato/ path, and the stored file matches the
        // PNG byte for byte.
        assertTrue(url, url.startsWith(server.url() + "/prisato/"));
        assertArrayEquals(photo, server.file(url.substring(server.url().length())));

        // Pause and resume make the list screen reload the certification status.
        controller.pause().resume();
        TestServer.idleUntil(() -> ids.tv_realNameStatus.getVisibility() == View.VISIBLE);
        assertEquals("审核中", ids.tv_realNameStatus.getText().toString());
        assertEquals(View.GONE, ids.tv_professionStatus.getVisibility());
        // While the real name is under review, the identity row starts nothing.
        assertNull(click(ids, ids.rl_identity));
    }

    @Test
    public void rejectedProfessionIsEditedWithoutNewUploadAndReadOnlyOnceCertified() throws Exception {
        String photo = server.url() + "/prisato/app/card.jpg";
        JsonObject old = new JsonObject();
        old.addProperty("userId", user.get("id").getAsString());
        old.addProperty("company", "山海旅行社");
        old.addProperty("job", "导游");
        old.addProperty("extra", "持证十年");
        old.addProperty("photo", photo);
        // The record is keyed by userId, the key the profession screen loads it by.
        server.put("cert_job", old, "userId");
        // With jobCer at 2, the profession form opens editable and filled with the saved values.
        user.addProperty("jobCer", 2);
        TestServer.login(PHONE);

        ActivityController<IdentificationsActivity> controller = start(IdentificationsActivity.class, null);
        IdentificationsActivity ids = controller.get();
        CertificationProfessionActivity job = open(CertificationProfessionActivity.class, click(ids, ids.rl_profession));
        // The form is filled asynchronously from the stored record.
        TestServer.idleUntil(() -> "山海旅行社".equals(job.et_uniName.getText().toString()));
        assertEquals("持证十年", job.et_otherInfo.getText().toString());
        job.et_workName.setText("领队");
        click(job, job.tv_sure);
        TestServer.idleUntil(job::isFinishing);
        assertEquals("修改认证信息成功", ShadowToast.getTextOfLatestToast());
        JsonObject cert = server.get("cert_job", user.get("id").getAsString());
        assertEquals("领队", cert.get("job").getAsString());
        // The photo URL is kept unchanged because no new photo was chosen.
        assertEquals(photo, cert.get("photo").getAsString());
        // Resubmitting resets jobCer to 0 on the server's user.
        assertEquals(0, user.get("jobCer").getAsInt());

        user.addProperty("jobCer", 1);
        controller.pause().resume();
        // The refreshed user info, not the server row, is what the screen reads on resume.
        TestServer.idleUntil(() -> MyApplication.getUserInfo().getJobCer() == 1);
        assertEquals(View.GONE, ids.tv_professionStatus.getVisibility());
        CertificationProfessionActivity shown = open(CertificationProfessionActivity.class, click(ids, ids.rl_profession));
        // With jobCer 1 the submit button hides and every field is disabled, showing the saved
        // job.
        TestServer.idleUntil(() -> shown.tv_sure.getVisibility() == View.GONE);
        assertEquals("领队", shown.et_workName.getText().toString());
        assertFalse(shown.et_uniName.isEnabled() || shown.et_workName.isEnabled() || shown.et_otherInfo.isEnabled());
    }

    private static byte[] png() throws Exception {
        // A 40x30 RGB image with one pixel set, encoded as PNG, gives known bytes to compare after
        // upload.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 4, 0xE67E22);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
