package com.td.oracle.service;

import java.util.List;

public class OracleQueryGenerator {
	
	private String databaseName;
	private String tableName;
	
	/**
	 * These flags are static and shared by every instance, so changing one affects every generator
	 * that builds a query afterwards.
	 */
	public static boolean DISTINCT_COUNT  = true;
	public static boolean MAX             = true;
	public static boolean MIN             = true;
	public static boolean MEAN            = true;
	public static boolean SUM_OF_ALL_VALUES     = true;
	public static boolean NO_OF_NULL            = true;

	public OracleQueryGenerator(String databaseName, String tableName) {
		this.databaseName = databaseName;
		this.tableName = tableName;
	}

	public OracleQueryGenerator() {

	}

	public String getOracleTableCountQuery(String databaseName,String tableName) {

		String  tableCountQuery = null;

		// Returns null when either name is null or empty. The names are trimmed only after this
		// check.
		if ((databaseName != null && !databaseName.equals(""))&& (tableName != null && !tableName.equals(""))) {
			tableCountQuery = "SELECT '" + databaseName.trim() + "' AS DATABASE_NAME , '" + tableName.trim()
			+"' AS TABLE_NAME ,  COUNT(*) AS TABLE_COUNT " + " FROM " + databaseName.trim()+ "."+ tableName.trim();
		}

		return tableCountQuery;

	}
	
	public String getOracleStatsQuery(String databaseName, String tableName, List<String> columnList, List<String> dataTypeList, List<String> decimalFractionDigitList){

		int rowNum = 1;

		String columnName = null;
		String columnDataType = null;
		String decimalFracDigit = null;

		String tableStatsQuery = "";

		// The three lists are read by the same index, so dataTypeList and decimalFractionDigitList
		// must be at least as long as columnList.
		for (int i = 0; i < columnList.size(); i++) {

			columnName = columnList.get(i);
			columnDataType = dataTypeList.get(i);
			decimalFracDigit = decimalFractionDigitList.get(i);

			// Type names match exactly and case-sensitively. A column of any other type adds no
			// expressions.
			if ("CHAR".equals(columnDataType) || "VARCHAR2".equals(columnDataType) || "NCHAR".equals(columnDataType) || "NVARCHAR2".equals(columnDataType)) {

				if (DISTINCT_COUNT) {
					tableStatsQuery += " CAST(COUNT(DISTINCT " + columnName +" ) AS NUMBER(38,0)) AS "+ getColumnAliasNameBySubString(columnName, "_CV_CONT_DT", rowNum) + " ,";
				}
				if (MIN) {
					tableStatsQuery += " MIN(CAST(LENGTH(LTRIM(RTRIM(" + columnName +"))) AS NUMBER(38,0))) AS "+ getColumnAliasNameBySubString(columnName, "_CV_MIN_LEN", rowNum) + " ,";
				}
				if (MAX) {
					tableStatsQuery += " MAX(CAST(LENGTH(LTRIM(RTRIM(" + columnName +"))) AS NUMBER(38,0))) AS "+ getColumnAliasNameBySubString(columnName, "_CV_MAX_LEN", rowNum) + " ,";
				}
				if (SUM_OF_ALL_VALUES) {
					tableStatsQuery += " SUM(CAST(LENGTH(LTRIM(RTRIM(" + columnName +"))) AS NUMBER(38,0))) AS "+ getColumnAliasNameBySubString(columnName, "_SUM_LEN",rowNum) + " ,";
				}
				if (NO_OF_NULL){
					tableStatsQuery += " SUM(CASE WHEN " + columnName +" IS NULL THEN CAST (1 as NUMBER(38,0)) ELSE 0 END) AS "+ getColumnAliasNameBySubString(columnName, "_CV_TTL_NULL", rowNum) + " ,";
				}

			} else if ("SMALLINT".equals(columnDataType) || "INT".equals(columnDataType) || "INTEGER".equals(columnDataType)) {

				if (DISTINCT_COUNT) {
					tableStatsQuery += " CAST(COUNT(DISTINCT " + columnName +") AS NUMBER(38,0)) AS "+ getColumnAliasNameBySubString(columnName, "_I_CNT_DIST", rowNum) + " ,";
				}
				if (MIN) {
					tableStatsQuery += " MIN(CAST(" + columnName +" AS NUMBER(38,0))) AS "+ getColumnAliasNameBySubString(columnName, "_I_MIN", rowNum) + " ,";
				}
				if (MAX) {
					tableStatsQuery += " MAX(CAST(" + columnName +" AS NUMBER(38,0))) AS "+ getColumnAliasNameBySubString(columnName, "_I_MAX", rowNum) + " ,";
				}

				if (SUM_OF_ALL_VALUES) {
					tableStatsQuery += " SUM(CAST(" + columnName +" AS NUMBER(38,0))) AS "+ getColumnAliasNameBySubString(columnName, "_I_SUM", rowNum) + " ,";

				}
				if (MEAN) {
					tableStatsQuery += " CAST(AVG(" + columnName +") AS NUMBER(38,3)) AS "+ getColumnAliasNameBySubString(columnName, "_I_AVG", rowNum) + " ,";

				}
				if (NO_OF_NULL){
					tableStatsQuery += " SUM(CASE WHEN " + columnName + " IS NULL THEN CAST (1 as NUMBER(38,0)) ELSE 0 END) AS "+ getColumnAliasNameBySubString(columnName, "_I_TTL_NULL", rowNum)+ " ,";
				}

			} else if ("NUMBER".equals(columnDataType)) {


				if (DISTINCT_COUNT) {
					tableStatsQuery += " CAST(COUNT(DISTINCT " + columnName +") AS NUMBER(38,0)) AS "+ getColumnAliasNameBySubString(columnName, "_DN_CT_DIST",rowNum) + " ,";
				}
				if (MIN) {
					tableStatsQuery += " MIN(" + columnName +" ) AS "+ getColumnAliasNameBySubString(columnName, "_DN_MIN", rowNum)+ " ,";
				}
				if (MAX) {
					tableStatsQuery += " MAX(" + columnName +" ) AS "+ getColumnAliasNameBySubString(columnName, "_DN_MAX", rowNum) + " ,";
				}
				if (SUM_OF_ALL_VALUES) {
					// A scale of "-128" sums with scale 11. Any other value is placed as the scale
					// of the cast exactly as given.
					if(decimalFracDigit.trim().equals("-128") == true){
						tableStatsQuery += " SUM(CAST(" + columnName +" AS NUMBER(38,11))) AS "+ getColumnAliasNameBySubString(columnName, "_DN_SUM", rowNum) + " ,";
					} else {
						
						tableStatsQuery += " SUM(CAST(" + columnName +" AS NUMBER(38,"+ decimalFracDigit + "))) AS "+ getColumnAliasNameBySubString(columnName, "_DN_SUM", rowNum)+ " ,";
					}
				}								
				if (MEAN) {
					if(decimalFracDigit.trim().equals("-128") == true){
						tableStatsQuery += " CAST(AVG(" + columnName +") AS NUMBER(38,3)) AS "+ getColumnAliasNameBySubString(columnName, "_DN_AVG", rowNum) + " ,";
					} else{
						tableStatsQuery += " CAST(AVG(" + columnName +") AS NUMBER(38,3)) AS "+ getColumnAliasNameBySubString(columnName, "_DN_AVG", rowNum) + " ,";
					}


				}
				if (NO_OF_NULL){
					tableStatsQuery += " SUM(CASE WHEN " + columnName + " IS NULL THEN CAST (1 as NUMBER(38,0)) ELSE 0 END) AS "+ getColumnAliasNameBySubString(columnName, "_ND_TL_NL", rowNum)+ " ,";
				}

			}else if ("DECIMAL".equals(columnDataType)) {


				if (DISTINCT_COUNT) {
					tableStatsQuery += " CAST(COUNT(DISTINCT " + columnName +") AS NUMBER(38,0)) AS "+ getColumnAliasNameBySubString(columnName, "_DN_CT_DIST",rowNum) + " ,";
				}
				if (MIN) {
					tableStatsQuery += " MIN(" + columnName +" ) AS "+ getColumnAliasNameBySubString(columnName, "_DN_MIN", rowNum)+ " ,";
				}
				if (MAX) {
					tableStatsQuery += " MAX(" + columnName +" ) AS "+ getColumnAliasNameBySubString(columnName, "_DN_MAX", rowNum) + " ,";
				}
				if (SUM_OF_ALL_VALUES) {

					tableStatsQuery += " SUM(CAST(" + columnName +" AS NUMBER(38,"+ 3 + "))) AS "+ getColumnAliasNameBySubString(columnName, "_DN_SUM", rowNum)+ " ,";


				}								
				if (MEAN) {
					tableStatsQuery += " CAST(AVG(" + columnName +") AS NUMBER(38,3)) AS "+ getColumnAliasNameBySubString(columnName, "_DN_AVG", rowNum) + " ,";
				}
				if (NO_OF_NULL){
					tableStatsQuery += " SUM(CASE WHEN " + columnName + " IS NULL THEN CAST (1 as NUMBER(38,0)) ELSE 0 END) AS "+ getColumnAliasNameBySubString(columnName, "_ND_TL_NL", rowNum)+ " ,";
				}

			}else if ("DATE".equals(columnDataType)) {


				if (DISTINCT_COUNT) {
					tableStatsQuery += " CAST(COUNT(DISTINCT " + columnName +") AS NUMBER(38,0)) AS "+ getColumnAliasNameBySubString(columnName, "_DA_CT_DT",rowNum) + " ,";
				}
				if (MIN) {
					// The dates come back as text in a fixed format, as do the timestamps below.
					tableStatsQuery +=  " LTRIM(RTRIM(TO_CHAR(MIN("+columnName+") , 'YYYY-MM-DD')))  AS "+ getColumnAliasNameBySubString(columnName, "_DA_MIN", rowNum)+ " ,";
				}
				if (MAX) {
					tableStatsQuery += " LTRIM(RTRIM(TO_CHAR(MAX("+columnName+") , 'YYYY-MM-DD')))  AS "+ getColumnAliasNameBySubString(columnName, "_DA_MAX", rowNum) + " ,";
				}							
				if (NO_OF_NULL){
					tableStatsQuery += " SUM(CASE WHEN " + columnName + " IS NULL THEN CAST (1 as NUMBER(38,0)) ELSE 0 END) AS "+ getColumnAliasNameBySubString(columnName, "_DA_TL_NL", rowNum)+ " ,";
				}

			}else if ("TIMESTAMP".equals(columnDataType)) {


				if (DISTINCT_COUNT) {
					tableStatsQuery += " CAST(COUNT(DISTINCT " + columnName +") AS NUMBER(38,0)) AS "+ getColumnAliasNameBySubString(columnName, "_TS_CT_DT",rowNum) + " ,";
				}
				if (MIN) {
					tableStatsQuery +=  " LTRIM(RTRIM(TO_CHAR(MIN("+columnName+") , 'YYYY-MM-DD HH24:MI:SS')))  AS "+ getColumnAliasNameBySubString(columnName, "_TS_MIN", rowNum)+ " ,";
				}
				if (MAX) {
					tableStatsQuery += " LTRIM(RTRIM(TO_CHAR(MAX("+columnName+") , 'YYYY-MM-DD HH24:MI:SS')))  AS "+ getColumnAliasNameBySubString(columnName, "_TS_MAX", rowNum) + " ,";
				}							
				if (NO_OF_NULL){
					tableStatsQuery += " SUM(CASE WHEN " + columnName + " IS NULL THEN CAST (1 as NUMBER(38,0)) ELSE 0 END) AS "+ getColumnAliasNameBySubString(columnName, "_TS_TL_NL", rowNum)+ " ,";
				}

			}
			// This runs for every column, even one of an unlisted type, so the number always
			// equals the column's 1-based position in columnList. That keeps truncated aliases
			// apart when two long names share their first characters.
			rowNum++;
		}

		// Every fragment ends in " ,", so cutting the last character drops the final comma. If no
		// column matched, the result is an empty string, not null.
		if(tableStatsQuery != null && tableStatsQuery.equalsIgnoreCase("") == false){
			
			tableStatsQuery = tableStatsQuery.substring(0,tableStatsQuery .length()-1);	
			tableStatsQuery = "SELECT  '"+ databaseName.trim() +"' AS DATABASE_NAME, '"+ tableName.trim() +"' AS TABLENAME, "+ tableStatsQuery + " FROM " + databaseName.trim()+ "."+ tableName.trim();

		} 	


		return tableStatsQuery;
	}

	public String getOracleAllColCompareQuery(String database,String tableName,List<String> columnList,String orderByClause) {


		String allColCompareQuery = null;

		// The leading comma and the trailing comma from the last column are both removed below.
		// For columns A and B the result is " A AS A, B AS B".
		String columnAliasString = ",";
		String column ;
		// Returns null when columnList is null or empty. orderByClause is appended unchanged.
		if(columnList != null && columnList.size() > 0){

			for(int i = 0; i < columnList.size() ; i++){

				column = columnList.get(i);

				columnAliasString += " "+ column +" AS "+ column +",";
			}
			columnAliasString = columnAliasString.substring(1, columnAliasString.length() -1);		
			allColCompareQuery = "SELECT '" + database.trim() + "' AS DATABASE_NAME, '"
			+ tableName.trim() + "' AS TABLENAME, " + columnAliasString
			+ " FROM " + database.trim()+ "."+ tableName.trim() + " ORDER BY " + orderByClause;
		}

		return allColCompareQuery;
	}

	/**
	 * Builds the alias as column name, "_", 1-based column number, then suffix, and keeps it at no
	 * more than 30 characters. For suffix "_I_MIN" (6) and column number 12 (2), suffixLength is
	 * 9, so a long name is cut to its first 21 characters: 21 + 1 + 2 + 6 = 30.
	 */
	private String getColumnAliasNameBySubString(String columnName,String suffix, int colNo){
		String column = "";
		int suffixLength = suffix.length()+ String.valueOf(colNo).length() +1;
		String possibleAlias = columnName +"_"+ String.valueOf(colNo) +suffix;
		// At exactly 30 characters the name is already 30 - suffixLength long, so the cut changes
		// nothing. Only longer aliases are shortened.
		if (possibleAlias.length() >= 30){
			column = columnName.substring(0, 30-suffixLength);
			return column +"_"+ String.valueOf(colNo) +suffix;
		}
		return possibleAlias;
	}
}
