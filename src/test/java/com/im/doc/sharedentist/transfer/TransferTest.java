package com.im.doc.sharedentist.transfer;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Shop;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Job 53 TRANSFER: publish second-hand equipment with a photo from "my transfers", then see it listed there. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    @BeforeClass
    public static void servers() {
        // before the application is made: it reads the host setting when it starts
        AppTestSupport.startServers();
    }

    @Test
    public void publishWithAPhotoIsSentForReviewAndListedInMine() throws Exception {
        AppTestSupport.login("13800005301");
        AppCache.getInstance().setPublishTranferLastCity("广东省/广州市");
        MyTranferListActivity mine = Robolectric.buildActivity(MyTranferListActivity.class).setup().get();
        RecyclerView mineList = mine.findViewById(R.id.recy);
        waitFor(() -> mine.findViewById(R.id.base_empty_layout).isShown());

        mine.findViewById(R.id.toolbar).findViewById(R.id.right_ImageView).performClick();
        Intent started = shadowOf(mine).getNextStartedActivity();
        assertEquals(PublishTranferActivity.class.getName(), started.getComponent().getClassName());
        PublishTranferActivity publish = Robolectric.buildActivity(PublishTranferActivity.class, started).setup().get();

        ((EditText) publish.findViewById(R.id.title_EditText)).setText("二手牙椅");
        ((EditText) publish.findViewById(R.id.detail_EditText)).setText("九成新，可上门看货");
        ((EditText) publish.findViewById(R.id.price_EditText)).setText("3500");

        // tapping the add cell opens the image picker; its answer is one photo
        RecyclerView pics = publish.findViewById(R.id.newPic_recy);
        pics.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent picker = shadowOf(publish).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        ImageItem photo = new ImageItem();
        photo.path = photoFile().getAbsolutePath();
        ArrayList<ImageItem> chosen = new ArrayList<>();
        chosen.add(photo);
        shadowOf(publish).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, chosen));

        publish.findViewById(R.id.toolbar).findViewById(R.id.right_TextView).performClick();
        confirmDialog();
        waitFor(publish::isFinishing);
        assertEquals("您填写的信息已提交，请等待工作人员审核！", ShadowToast.getTextOfLatestToast());

        // the published event refreshes my list
        waitFor(() -> ((BaseQuickAdapter<?, ?>) mineList.getAdapter()).getData().size() == 1);
        TextView title = mineList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title_TextView);
        assertEquals("二手牙椅", title.getText().toString());
    }

    @Test
    public void aListingWithoutAPhotoIsRefusedBeforeAnythingIsSent() {
        AppTestSupport.login("13800005302");
        AppCache.getInstance().setPublishTranferLastCity("广东省/广州市");
        PublishTranferActivity publish = Robolectric.buildActivity(PublishTranferActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.title_EditText)).setText("二手牙椅");
        ((EditText) publish.findViewById(R.id.detail_EditText)).setText("九成新");
        ((EditText) publish.findViewById(R.id.price_EditText)).setText("3500");
        publish.findViewById(R.id.toolbar).findViewById(R.id.right_TextView).performClick();
        assertEquals("请至少上传一张图片", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(publish.isFinishing());
    }

    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.right_TextView).performClick();
    }

    static File photoFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo-" + System.nanoTime() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
