/*
 * Replaces the media store with a provider that lists three small JPEGs written to the cache dir,
 * then opens the survey form and works its photo grid. The add cell's popup starts the album;
 * picks end up in the static Bimp.tempSelectBitmap list, and the gallery deletes from that same
 * list. The form's controller is paused and stopped while another screen is up and restarted
 * afterwards, as on a device, and the grid is checked after that return.
 */
package com.jd.mrd.villagemgr.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.jd.mrd.photo.activity.AlbumActivity;
import com.jd.mrd.photo.activity.GalleryActivity;
import com.jd.mrd.photo.util.Bimp;
import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The photo picker of a release form: album choice, the gallery's delete, the limit of eight. */
public class PhotoPickerTest extends AppTestCase {

	/** The device's pictures, as the media store lists them. */
	public static class Pictures extends ContentProvider {
		/**
		 * The list is static because Robolectric creates the provider instance itself; openForm
		 * clears it so each test starts with exactly three paths.
		 */
		static final List<String> paths = new ArrayList<String>();

		public boolean onCreate() {
			return true;
		}

		/**
		 * The uri, projection, selection and order are ignored: every query gets one DATA column
		 * holding all paths, in insertion order.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String p : paths) {
				c.addRow(new Object[] { p });
			}
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private ActivityController<InvestigationAddActivity> controller;
	private InvestigationAddActivity form;
	private GridView grid;

	@Before
	public void openForm() throws Exception {
		Pictures.paths.clear();
		for (int i = 0; i < 3; i++) {
			File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + i + ".jpg");
			FileOutputStream out = new FileOutputStream(f);
			// A 40 by 30 bitmap compressed to JPEG gives small but real image files.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			Pictures.paths.add(f.getPath());
		}
		// Registered under MediaStore.AUTHORITY, so media store queries reach Pictures.
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
		controller = Robolectric.buildActivity(InvestigationAddActivity.class).setup();
		form = controller.get();
		grid = (GridView) form.findViewById(R.id.product_sell_product_pic_gridview);
	}

	@Test
	public void albumPicksAreShownAndTheGalleryDeletesOne() {
		AlbumActivity album = openAlbum();
		tapPicture(album, 0);
		tapPicture(album, 2);
		album.findViewById(R.id.ok_button).performClick();
		backToForm();
		// The picks keep tap order, so the second entry is picture 2; the grid shows both plus the
		// add cell.
		assertEquals(2, Bimp.tempSelectBitmap.size());
		assertEquals(Pictures.paths.get(2), Bimp.tempSelectBitmap.get(1).getImagePath());
		assertEquals(3, grid.getAdapter().getCount());

		grid.performItemClick(null, 1, 1);
		Intent intent = shadowOf(form).getNextStartedActivity();
		// The clicked cell's position 1 reaches the gallery as its ID extra.
		assertEquals(1, intent.getIntExtra("ID", -1));
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
		gallery.findViewById(R.id.gallery_del).performClick();
		assertEquals(1, Bimp.tempSelectBitmap.size());
		// Deleting the shown photo, picture 2, leaves picture 0; deleting the last photo closes
		// the gallery.
		assertEquals(Pictures.paths.get(0), Bimp.tempSelectBitmap.get(0).getImagePath());
		gallery.findViewById(R.id.gallery_del).performClick();
		assertEquals(true, gallery.isFinishing());
		backToForm();
		// With no photos left only the add cell remains.
		assertEquals(1, grid.getAdapter().getCount());
	}

	@Test
	public void noMoreThanEightPhotos() {
		// Seven taken photos leave room for one album pick, so the second tap below is refused
		// with the limit toast.
		for (int i = 0; i < 7; i++) {
			takePhoto(form, R.id.product_sell_product_pic_gridview);
		}
		AlbumActivity album = openAlbum();
		tapPicture(album, 0);
		tapPicture(album, 1);
		assertEquals("最多选择8张图片", ShadowToast.getTextOfLatestToast());
		album.findViewById(R.id.ok_button).performClick();
		backToForm();
		assertEquals(8, Bimp.tempSelectBitmap.size());
		assertEquals(8, grid.getAdapter().getCount()); // no add cell
	}

	/** Taps the add cell and the popup's album button; the form stops while the album shows. */
	private AlbumActivity openAlbum() {
		// The add cell is always the last cell of the grid.
		int addCell = grid.getAdapter().getCount() - 1;
		grid.performItemClick(null, addCell, addCell);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent intent = shadowOf(form).getNextStartedActivity();
		assertEquals(AlbumActivity.class.getName(), intent.getComponent().getClassName());
		// The form is stopped before the album is built, as when it goes to the background.
		controller.pause().stop();
		return Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
	}

	private void backToForm() {
		controller.restart().start().resume();
	}

	private static void tapPicture(AlbumActivity album, int position) {
		GridView pictures = (GridView) album.findViewById(R.id.myGrid);
		pictures.performItemClick(pictures.getAdapter().getView(position, null, pictures), position, position);
	}
}
