package com.belrero.yxw.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.belrero.yxw.bean.Line;
import com.belrero.yxw.bean.LineDetailItem;
import com.belrero.yxw.manager.XbusDatabaseManager;
import com.belrero.yxw.util.FileUtil;
import com.belrero.yxw.util.SharedTools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CopyDatabaseTask: the bus database in place, then the home's init(). */
@RunWith(RobolectricTestRunner.class)
public class BusDatabaseTest {

	@Test
	public void theBundledDatabaseIsCopiedBeforeTheHomeIsBuilt() throws Exception {
		Bus.busDatabase();
		XbusDatabaseManager db = new XbusDatabaseManager();
		// the line ids and names the server answers with
		Line back = db.getLine("1路", 2);
		assertEquals("10001_02", back.getLineId());
		assertEquals("南头", back.getStartStation());
		List<LineDetailItem> stops = db.getStationsByLine("1路", 2);
		assertEquals("南头", stops.get(0).getStationName());
		assertEquals("罗湖火车站", stops.get(stops.size() - 1).getStationName());
		assertTrue(db.isRealtime("M383"));
	}

	@Test
	public void aDownloadedDatabaseReplacesItWhenMarked() throws Exception {
		File download = new File(Environment.getExternalStorageDirectory(), "xbusdb.db");
		download.getParentFile().mkdirs();
		SQLiteDatabase fresh = SQLiteDatabase.openOrCreateDatabase(download, null);
		fresh.execSQL("CREATE TABLE line (id INTEGER PRIMARY KEY, line_id TEXT, name TEXT, direction TEXT, start_station TEXT)");
		fresh.execSQL("INSERT INTO line (line_id, name, direction, start_station) VALUES ('19990_01', '999路', '1', '新站')");
		fresh.close();
		SharedTools.setValue("IsUpdateDB", true);

		Bus.busDatabase();
		assertEquals("新站", new XbusDatabaseManager().getLine("999路", 1).getStartStation());
		assertFalse(SharedTools.getValue("IsUpdateDB", true));
	}

	@Test
	public void aBrokenCopyKeepsTheUpdateMarkAndLeavesNoPartialFile() throws Exception {
		SharedTools.setValue("IsUpdateDB", true);
		File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bus.db");
		FileUtil.copyToFile(failingAfter(3000), target.getPath());
		assertTrue(SharedTools.getValue("IsUpdateDB", false));
		File copy = new File(RuntimeEnvironment.getApplication().getCacheDir(), "copy.db");
		FileUtil.copyFile(failingAfter(3000), copy.getPath());
		assertFalse(copy.exists());
	}

	/** A stream that gives some bytes, then fails as a full disk or a bad card does. */
	private static InputStream failingAfter(final int bytes) {
		return new InputStream() {
			private int read;

			@Override
			public int read() throws IOException {
				if (read++ < bytes) {
					return 1;
				}
				throw new IOException("read failed");
			}
		};
	}
}
