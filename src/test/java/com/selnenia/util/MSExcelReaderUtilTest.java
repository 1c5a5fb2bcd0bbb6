/*
 * Builds device-list workbooks with Apache POI and runs them through MSExcelReaderUtil, then into
 * the customer-data controller. writeDeviceList writes a header row from the ExcelFileHeader
 * constants and then one row per string array. The tests check duplicate removal and device-type
 * mapping. They also check that a numeric password cell is read back as written.
 */
package com.selnenia.util;

import static org.junit.Assert.assertEquals;

import com.selnenia.lasso.commandline.Constants;
import com.selnenia.lasso.controller.LassoCustomerDataController;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.model.LassoMSExcelDataModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MSExcelReaderUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Cells are placed by position, so each row array must follow the ExcelFileHeader order;
	 * newFile fails if the file already exists, so this may be called once per test.
	 */
	private File writeDeviceList(String[]... rows) throws Exception {
		File file = tmp.newFile("devices.xlsx");
		XSSFWorkbook workbook = new XSSFWorkbook();
		XSSFSheet sheet = workbook.createSheet("Devices");
		Constants.ExcelFileHeader[] headers = Constants.ExcelFileHeader.values();
		Row header = sheet.createRow(0);
		for (int i = 0; i < headers.length; i++) {
			header.createCell(i).setCellValue(headers[i].getFileHeader());
		}
		for (int r = 0; r < rows.length; r++) {
			Row row = sheet.createRow(r + 1);
			for (int i = 0; i < rows[r].length; i++) {
				row.createCell(i).setCellValue(rows[r][i]);
			}
		}
		FileOutputStream out = new FileOutputStream(file);
		workbook.write(out);
		out.close();
		return file;
	}

	@Test
	public void deviceListIsImportedWithoutDuplicates() throws Exception {
		File file = writeDeviceList(
				new String[] { "fcswitch1", "", "admin", "secret", "", "", "Brocade", "", "NotApplicable" },
				new String[] { "host1", "", "root", "secret2", "rootpw", "", "Linux", "", "EqualLogic" },
				new String[] { "fcswitch1", "", "admin", "secret", "", "", "Brocade", "", "NotApplicable" });

		MSExcelReaderUtil reader = new MSExcelReaderUtil(file.getAbsolutePath());
		reader.parseFileContent();
		List<LassoMSExcelDataModel> devices = reader.getExcelDataList();

		// The third row repeats the first, so three rows yield two devices, kept in first-seen
		// order.
		assertEquals(2, reader.getParsedRowCount());
		assertEquals(2, devices.size());
		// The Brocade type column becomes the BrocadeFC device type.
		assertEquals(Constants.DeviceType.BrocadeFC, devices.get(0).getDeviceType());
		assertEquals("host1", devices.get(1).getHostname());
		assertEquals("rootpw", devices.get(1).getEnable_root_pwd());
		assertEquals("EqualLogic", devices.get(1).getStorageType());

		LassoCustomerDataController customerData = LassoMgr.getInstance().getCustomerDataController();
		// The controller is a shared singleton, so the count is measured first rather than assumed
		// to start at zero.
		int before = customerData.getTotalDeviceCount();
		customerData.buildFromExcelDataModel(devices);
		assertEquals(before + 2, customerData.getTotalDeviceCount());
	}

	// A password typed as a number is a numeric cell: the device is imported with it as written
	@Test
	public void numericPasswordIsImportedAsWritten() throws Exception {
		File file = writeDeviceList(
				new String[] { "fcswitch1", "", "admin", "", "", "", "Brocade", "", "NotApplicable" });
		FileInputStream in = new FileInputStream(file);
		XSSFWorkbook workbook = new XSSFWorkbook(in);
		// The workbook is read fully into memory, so the stream can be closed before the same file
		// is rewritten.
		in.close();
		// Column 3 is the password; POI stores a numeric cell as a double, so the reader must give
		// back 12345, not 12345.0.
		workbook.getSheetAt(0).getRow(1).getCell(3).setCellValue(12345);
		FileOutputStream out = new FileOutputStream(file);
		workbook.write(out);
		out.close();

		MSExcelReaderUtil reader = new MSExcelReaderUtil(file.getAbsolutePath());
		reader.parseFileContent();
		assertEquals(1, reader.getExcelDataList().size());
		assertEquals("12345", reader.getExcelDataList().get(0).getPassword());
	}
}
