/*
 * Reports lines appended to a log file after start(), in fixed-size batches that are gzipped,
 * wrapped by the subclass's buildReport and passed to the ResultCallback from ProxyHub. start()
 * records the file's current end as the read offset, cancels any earlier schedule and schedules
 * this task. Each tick reads lines from the saved offset until the batch holds batchSize lines; a
 * partial batch stays buffered and later ticks keep filling it. Reporting stops once the counted
 * lines reach the configured limit, unless the limit is -1.
 */
package com.albetor.sdk.report;

import com.albetor.sdk.config.ReportConfig;
import com.albetor.sdk.result.ReportData;
import com.albetor.sdk.result.ResultCallback;
import com.albetor.sdk.task.PeriodicTask;
import com.albetor.sdk.task.TaskHandle;
import com.albetor.sdk.task.TaskScheduler;
import com.albetor.sdk.proxy.ProxyHub;
import com.albetor.sdk.utils.GzipUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 定期分批读取日志文件并压缩上报
 */
public abstract class BaseLogReport extends PeriodicTask {
	private static final String TAG = "BaseLogReport";

	private static final int NO_LIMIT = -1;
	protected ReportConfig config;
	private final String path;
	private final BaseLogReport.LogFileReader reader;
	private TaskHandle handle;
	private int reportedCount = 0;

	protected abstract ReportData buildReport(byte[] data, boolean isFirst);

	public BaseLogReport(String path) {
		this.path = path;
		this.config = ProxyHub.getInstance().getReportConfig();
		// The reader copies the batch size from config in its constructor, so config must already
		// be set on the line above.
		this.reader = new BaseLogReport.LogFileReader();
	}

	private void setConfig(ReportConfig config) {
		this.config = config;
	}

	private boolean isBatchFull() {
		// -1 means no limit; with limit 300 and batch size 100 this turns true after the third
		// batch, when the count reaches 300.
		return this.config.getLimit() != -1 && this.reportedCount >= this.config.getLimit();
	}

	public final void start() {
		// Resetting the count makes the first batch after each start be built with isFirst true.
		this.reportedCount = 0;
		this.reader.open();
		this.stop();
		TaskScheduler ts = ProxyHub.getTaskScheduler();
		if(ts != null) {
			// With no scheduler the handle stays null, so isStopped() keeps returning true.
			this.handle = ts.schedule(this);
		}

	}

	public final boolean isStopped() {
		return this.handle == null;
	}

	@Override
	protected final void onTick() {
		// Any Throwable from reading, compressing or the callback is swallowed so that one failing
		// tick does not propagate.
		try {
			// True only when a full batch of maxLines lines has been buffered.
			if(this.reader.readLines()) {
				byte[] compressed = this.reader.compress();
				if(compressed != null) {
					ReportData rd = this.buildReport(compressed, this.reportedCount == 0);
					ResultCallback cb = ProxyHub.getResultCallback();
					if(cb != null) {
						cb.onResult(rd);
					}
				}

				// Counts a whole batch even when compress returned null and nothing was sent.
				this.reportedCount += this.config.getBatchSize();
				String log = "numReported: " + this.reportedCount;
				boolean batchFull = this.config.getLimit() != -1 && this.reportedCount >= this.config.getLimit();
				if(batchFull) {
					this.stop();
				}
			}
		} catch (Throwable ignored) {
		}

	}

	@Override
	protected final long getInitialDelay() {
		return 2000L;
	}

	@Override
	protected final long getInterval() {
		return 0L;
	}

	public final void stop() {
		if(this.handle != null) {
			this.handle.cancel();
			// Clearing the handle makes isStopped() true and lets stop() be called repeatedly.
			this.handle = null;
		}

	}

	final class LogFileReader {
		/**
		 * Byte offset in the file where the next read starts; it is kept across ticks.
		 */
		private long position = 0L;
		private int linesRead = 0;
		private final StringBuffer buffer = new StringBuffer();
		/**
		 * Fixed when the reader is built; a later config change does not alter it.
		 */
		private int maxLines = 0;

		public LogFileReader() {
			this.maxLines = BaseLogReport.this.config.getBatchSize();
		}

		private void reset() {
			this.linesRead = 0;
			this.buffer.delete(0, this.buffer.length());
		}

		public final void open() {
			try {
				RandomAccessFile raf = new RandomAccessFile(BaseLogReport.this.path, "r");
				try {
					// Starting at the current length skips existing content; if the file cannot be
					// opened the previous position (0 at first) is kept.
					this.position = raf.length();
				} finally {
					raf.close();
				}
			} catch (FileNotFoundException notFound) {
			} catch (IOException ioError) {
			}

			String log = "start file position: " + this.position;
			this.reset();
		}

		public final byte[] compress() {
			byte[] data = null;

			try {
				// The batch is encoded with the platform default charset before gzip.
				data = GzipUtil.gzip(this.buffer.toString().getBytes());
			} catch (Exception gzipError) {
				String log = "gzip error: " + gzipError.getMessage();
			}

			// The buffer is cleared even when gzip fails, so that batch is dropped.
			this.reset();
			return data;
		}

		public final boolean readLines() {
			boolean reachMax = false;
			RandomAccessFile raf = null;

			try {
				raf = new RandomAccessFile(BaseLogReport.this.path, "r");
				// The file is reopened on every call and positioned at the saved offset, so lines
				// appended between ticks are picked up.
				raf.seek(this.position);

				// The loop stops as soon as the batch is full, so a tick never buffers more than
				// maxLines lines.
				for(String line = null; this.linesRead < this.maxLines && (line = raf.readLine()) != null; ++this.linesRead) {
					this.buffer.append(line + "\n");
					// readLine maps each byte to one char, so length plus one for the terminator
					// equals the bytes consumed for a line ending in a single newline; a
					// 10-character line moves the offset by 11.
					this.position += (long)(line.length() + 1);
				}

				// Stays false on any I/O error, so a failed read never triggers a report.
				reachMax = this.linesRead == this.maxLines;
			} catch (FileNotFoundException notFound) {
				String log = "log file not found: " + notFound.getMessage();
			} catch (IOException ioError) {
				String log = "check error: " + ioError.getMessage();
			} finally {
				if(raf != null) {
					try {
						raf.close();
					} catch (IOException closeError) {
						String log = "raf close: " + closeError.getMessage();
					}
				}

			}

			return reachMax;
		}
	}
}
