/*
 * Reads an .xls or .xlsx sheet of device entries into a list of LassoMSExcelDataModel objects.
 * parseFileContent runs the two phases in order: validateContentHeaders opens the file, builds the
 * workbook, keeps a row iterator over the first sheet and checks the header row, then
 * validateAndParseContent reads the remaining rows from that same iterator. Each data row maps
 * columns one to nine onto model fields, and a row is kept only when it is not a duplicate, has a
 * device type and has a non-empty hostname. The number of kept rows is tracked for
 * getParsedRowCount.
 */
package com.selnenia.util;

import com.selnenia.exception.LassoImportException;
import com.selnenia.lasso.commandline.Constants;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.model.LassoMSExcelDataModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class MSExcelReaderUtil {
	private static LassoLogger logger = new LassoLogger(MSExcelReaderUtil.class);
	
	private String fileName = null;
	/**
	 * Holds either an HSSFSheet or an XSSFSheet, depending on the file extension.
	 */
	private Object sheet = null;
	/**
	 * Shared by both parsing phases: the header check takes the first row, so the data pass starts
	 * at the second row.
	 */
	private Iterator<Row> rowIterator = null;
	private static final String XLS_EXTN = "xls";
	/**
	 * Counts rows added to excelDataList; validateAndParseContent declares a local of the same
	 * name, so updates go through this.rowCount.
	 */
	private int rowCount = 0;

	List<LassoMSExcelDataModel> excelDataList = null;

	public MSExcelReaderUtil(String fileName) {
		this.fileName = fileName;
		excelDataList = new ArrayList<LassoMSExcelDataModel>();
	}

	public boolean readExcelFile() {
		return true;
	}

	public void validateContentHeaders() throws LassoImportException, IOException {
		// A null, empty or non-Excel file name skips all work, leaving rowIterator null so the
		// later data pass throws "No Data Found in Excel File."
		if (isExcelFileValid()) {
			FileInputStream file = null;
			try {
				file = new FileInputStream(new File(fileName.trim()));
				// Takes the text after the last dot, for example "devices.XLSX" gives "XLSX",
				// which is not "xls" and so opens as XSSF.
				String extn = fileName.substring(fileName.lastIndexOf(".") + 1,
						fileName.length());
				createSheetForWorkbook(file, 0, extn);
				if (rowIterator != null && rowIterator.hasNext()) {
					Row row = (Row) rowIterator.next();
					// The header row must pass isRowContainsHeaderText, which checks the cell
					// count and the last cell.
					if (!isRowContainsHeaderText(row))
						throw new LassoImportException(
								Constants.Error.ERR_INVALID_DEVICE_CONFIG_CONTENT
										.toString());
					// For each row, iterate through each columns
					Iterator<Cell> cellItr = row.cellIterator();
					int cellCount = 0;
					while (cellItr.hasNext()) {
						cellCount++;
						Cell cell = cellItr.next();
						boolean isMatched = false;
						// Only string cells can match; any other cell type leaves isMatched false
						// and ends validation with an exception.
						switch (cell.getCellType()) {
						case Cell.CELL_TYPE_STRING:
							Constants.ExcelFileHeader[] headers = 
							Constants.ExcelFileHeader.values();
							for(Constants.ExcelFileHeader excelHeader : headers){
								// A cell passes when its trimmed text is a substring of any
								// header's text.
								if(excelHeader.getFileHeader().
										indexOf(cell.getStringCellValue().trim()) != -1){
									isMatched = true;
									break;
								}
							}
							break;
						}
					
						if (!isMatched) {
							throw new LassoImportException(
									Constants.Error.ERR_INVALID_DEVICE_CONFIG_CONTENT
											.toString());
						}
					} //while
					logger.info("Total Cell header count - " + cellCount);
				}
			}
			catch(Exception ex)
			{
				logger.error("Exception occured while validating excel file. Details - "+ex.getMessage());
				// Import errors are rethrown with their own message, and any other failure, such
				// as a workbook read error, is wrapped with a generic prefix.
				if(ex instanceof LassoImportException){
					throw new LassoImportException(ex.getMessage());
				}
				throw new LassoImportException("\nInvalid Device configuration Ms-Excel specified. Details - " + ex.getMessage());
			}
			finally
			{
				// The rows are still readable after this close because they come from the workbook
				// built before it.
				if(file != null)
					file.close();
			}
		}
	}

	
	private void validateAndParseContent() throws LassoImportException, IOException {
		String cellValue = null;
		if (rowIterator != null) {
			 // For each row, iterate through each columns        
			while (rowIterator.hasNext()) {
				Row row = (Row) rowIterator.next();
				// A data row that passes the header test is rejected, which aborts the whole
				// parse.
				if(isRowContainsHeaderText(row)){
					throw new LassoImportException("Headers are not matched.");
				}
				LassoMSExcelDataModel excelDataModel = new LassoMSExcelDataModel();
				int cellCount = 0;
				int rowCount = row.getLastCellNum();//Returns -1 if no cells found for row
				//loop through the columns and fetch the values
		        while(cellCount<rowCount)
		        {
		        	   cellCount++;
		        	   cellValue = getCellValue(row, cellCount-1);
		        	   // Blank or "null" cells come back as null and leave that field unset.
		        	   if(cellValue != null)
		        	   {
		        		   switch(cellCount)
		        		   {
		        		   case 1:
		        			   excelDataModel.setHostname(cellValue.trim());
		        			   break;
		        		   case 2:
		        			   excelDataModel.setDomain(cellValue.trim());
		        			   break;
		        		   case 3:
		        			   excelDataModel.setUsername(cellValue.trim());
		        			   break;
		        		   case 4:
		        			   excelDataModel.setPassword(cellValue.trim());
		        			   break;
		        		   case 5:
		        			   excelDataModel.setEnable_root_pwd(cellValue.trim());
		        			   break;
		        		   case 6:
		        			   excelDataModel.setCommunity_str(cellValue.trim());
		        			   break;
		        		   case 7:
								setDeviceType(cellValue, excelDataModel);
		        			   break;
		        		   case 8:
		        			   excelDataModel.setDeviceModel(cellValue.trim());
		        			   break;
		        		   case 9:
		        			   setStorageType(cellValue, excelDataModel);
		        			   break;
		        		   }
		        	   }
		        } //row columns
				// Relies on LassoMSExcelDataModel.equals to decide what counts as a duplicate, so
				// only the first of equal rows is kept.
				if (!isDuplicateHost(excelDataModel)) {
					if(excelDataModel.getDeviceType() != null 
							&& !excelDataModel.getHostname().isEmpty()){
					excelDataList.add(excelDataModel);
						this.rowCount++;
					}
				}
			} // while
		}else{
			throw new LassoImportException("No Data Found in Excel File.");
		}
	}


	private boolean isExcelFileValid() {
		if (fileName == null || fileName.length() <= 0
				|| (!fileName.toLowerCase().endsWith(".xls") && !fileName
						.toLowerCase().endsWith(".xlsx"))) {
			return false;
		}
		return true;
	}

	private String getCellValue(Object row, int index) {
		String cellValue = null;
		
		// DataFormatter with a formula evaluator returns the cell as displayed text, so numbers
		// and formula results become strings.
		if (row instanceof XSSFRow){
			XSSFRow rowTemp = (XSSFRow) row;
			cellValue = new DataFormatter().formatCellValue(rowTemp.getCell(index),
					rowTemp.getSheet().getWorkbook().getCreationHelper().createFormulaEvaluator());
		}
		if (row instanceof HSSFRow){
			HSSFRow rowTemp = (HSSFRow) row;
			cellValue = new DataFormatter().formatCellValue(rowTemp.getCell(index),
					rowTemp.getSheet().getWorkbook().getCreationHelper().createFormulaEvaluator());
		}
		// Empty text and the literal "null" in any case are both treated as no value.
		if(cellValue != null && 
				(cellValue.isEmpty() || cellValue.equalsIgnoreCase("null")))
			cellValue =  null;
		return cellValue;
	}

	private boolean isDuplicateHost(LassoMSExcelDataModel excelDataModel) {
		boolean isEqualHost = false;
		for (LassoMSExcelDataModel tempDataModel : excelDataList) {
			if (tempDataModel.equals(excelDataModel)) {
				isEqualHost = true;
				break;
			}
		}

		return isEqualHost;
	}

	public void parseFileContent() throws LassoImportException, IOException {
		validateContentHeaders();
		validateAndParseContent();
	}

	private void createSheetForWorkbook(FileInputStream file, int sheetIdx, String extn)
			throws LassoImportException {
		try {
			
			// Any extension other than "xls", including "xlsx", goes to the XSSF branch.
			if (extn.trim().equalsIgnoreCase(XLS_EXTN)) {
				HSSFWorkbook workbook = new HSSFWorkbook(file);
				sheet = workbook.getSheetAt(sheetIdx);
				rowIterator = ((HSSFSheet) sheet).iterator();
			} else {
				XSSFWorkbook workbook = new XSSFWorkbook(file);
				sheet = workbook.getSheetAt(sheetIdx);
				rowIterator = ((XSSFSheet) sheet).iterator();
			}

		} catch (Exception ex) {
			throw new LassoImportException (ex.getMessage());
		}
	}

	/**
	 * Returns true only if the row has exactly as many cells as there are ExcelFileHeader values
	 * and the last cell's trimmed text is found inside some header's text; earlier cells only
	 * affect the count.
	 */
	private boolean isRowContainsHeaderText(Row row) {
		boolean isHeaderRowValid = false;
		// For each row, iterate through each columns
		Iterator<Cell> cellIterator = row.cellIterator();
		int headerCnt = 0;
		while (cellIterator.hasNext()) {

			Cell cell = cellIterator.next();
			headerCnt++;

			Constants.ExcelFileHeader[] headers = Constants.ExcelFileHeader.values();
			for(Constants.ExcelFileHeader excelHeader : headers){
				
				// A non-string, empty or "null" cell stops checking that cell against the headers,
				// but it is still counted.
				if((cell.getCellType() != Cell.CELL_TYPE_STRING && cell.getCellType() != Cell.CELL_TYPE_BLANK)
						|| cell.getStringCellValue().equals("null") || cell.getStringCellValue().isEmpty()){
					break;
				}
				if (excelHeader.getFileHeader().indexOf(cell.getStringCellValue().trim()) != -1) {
					// The row is accepted only at its last cell, when the count equals the header
					// total.
					if (headerCnt==Constants.ExcelFileHeader.values().length && !cellIterator.hasNext()) {
						isHeaderRowValid = true;
						break;
					}
					continue;
				}

			}
		}

		return isHeaderRowValid;
	}

	public void setExcelFileName(String fileName) {
		this.fileName = fileName;
	}

	public List<LassoMSExcelDataModel> getExcelDataList() {
		return excelDataList;
	}

	public int getParsedRowCount() {
		return rowCount;
	}

	private void setDeviceType(String cellValue, 
			LassoMSExcelDataModel excelData) throws LassoImportException {
		//check for valid device type specified in excel file
		boolean isDeviceTypeValid = false;
		// Whitespace is removed before a case-insensitive comparison, so "Net work" would match a
		// type whose text is "network"; a value with no match throws and stops the parse, leaving
		// rows added so far in the list.
		String devType = cellValue.trim().replaceAll("\\s", ""); // Removes whitespaces in the word
		for (Constants.DeviceType deviceType : Constants.DeviceType.values()) {
			if (devType.equalsIgnoreCase(deviceType.getDeviceType())) {
				excelData.setDeviceType(deviceType);
				isDeviceTypeValid = true;
				break;
			}
		}

		if (!isDeviceTypeValid) {
			throw new LassoImportException(
					"DeviceType specified is not valid.");
		}
	}

	private void setStorageType(String cellValue, 
			LassoMSExcelDataModel excelData) throws LassoImportException {
		boolean isStorageTypeValid = false;
		String stType = cellValue.trim().replaceAll("\\s", ""); // Removes whitespaces in the word
		for(Constants.StorageType storageType:Constants.StorageType.values()){
			if(stType.equalsIgnoreCase(storageType.toString())){
				//MD Series is stored with its space
				if(stType.equalsIgnoreCase(Constants.StorageType.MDSeries.toString())){
					excelData.setStorageType("MD Series");
				}else{
					excelData.setStorageType(storageType.toString());
				}
				isStorageTypeValid = true;
				break;
			}
		}
		
		if (!isStorageTypeValid) {
			// "Not Applicable" (spaces removed) is accepted without setting a storage type, and
			// any other unknown value throws.
			if(!stType.equalsIgnoreCase("NotApplicable")){
				throw new LassoImportException(
						"StorageType specified is not valid.");	
			}
			
		}
	}
	
}
