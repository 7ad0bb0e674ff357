package com.belrero.yxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrero.yxw.bean.BusSearchRecord;
import com.belrero.yxw.bean.ConcernedBusLine;
import com.belrero.yxw.manager.DatabaseManager;
import com.belrero.yxw.widget.App;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The user's database (FinalDb on SQLite): followed bus lines and the bus search history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DatabaseManagerTest {

	private static ConcernedBusLine line(String name, String waiting) {
		ConcernedBusLine line = new ConcernedBusLine();
		line.setLineName(name);
		line.setWaitingStation(waiting);
		line.setCityName("深圳");
		return line;
	}

	private static List<String> names(List<ConcernedBusLine> lines) {
		List<String> names = new ArrayList<String>();
		for (ConcernedBusLine l : lines) {
			names.add(l.getLineName() + "@" + l.getWaitingStation());
		}
		return names;
	}

	@Test
	public void followedLinesAreKeptOnceEachAndListedNewestFirst() {
		DatabaseManager db = new DatabaseManager();
		db.addConcernedBusLine(line("M375", "科技园"));
		db.addConcernedBusLine(line("B796", "深大北门"));
		// following a line again keeps the first entry
		db.addConcernedBusLine(line("M375", "车公庙"));
		assertEquals("[B796@深大北门, M375@科技园]", names(db.getConcernedBusLines()).toString());
		assertTrue(db.isConcernedBusLine("B796"));

		// a new manager reads the same file
		new DatabaseManager().removeConcernedBusLine("B796");
		assertFalse(db.isConcernedBusLine("B796"));
		assertEquals("[M375@科技园]", names(db.getConcernedBusLines()).toString());
		// a name with a quote is stored and found as it is
		db.addConcernedBusLine(line("K'1", "口岸"));
		assertTrue(db.isConcernedBusLine("K'1"));
	}

	@Test
	public void searchHistoryKeepsTheFiveLatestNames() throws InterruptedException {
		DatabaseManager db = new DatabaseManager();
		for (String name : new String[] { "1路", "2路", "3路", "4路", "5路", "6路", "1路" }) {
			BusSearchRecord record = new BusSearchRecord();
			record.setName(name).setType(BusSearchRecord.TYPE_LINE);
			db.addBusSearchRecord(record);
			Thread.sleep(2);
		}
		List<String> names = new ArrayList<String>();
		for (BusSearchRecord r : db.getBusSearchHistories()) {
			names.add(r.getName());
		}
		assertEquals(5, names.size());
		assertFalse(names.contains("2路"));
		assertEquals("1路", names.get(0));
	}
}
