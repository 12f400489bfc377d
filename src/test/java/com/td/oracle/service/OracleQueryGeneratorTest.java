/*
 * Checks the SQL text OracleQueryGenerator builds, matching exact strings or fragments of it. The
 * tests cover trimming and null results for the count and compare queries, the cast chosen for
 * each column type in the stats query, the alias length limit, and the static switches that leave
 * statistics out.
 */
package com.td.oracle.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class OracleQueryGeneratorTest {

	private OracleQueryGenerator generator = new OracleQueryGenerator();

	@Test
	public void countQueryTrimsNamesAndIsNullForAnEmptyName() {
		// The spaces around the schema name are expected to be gone both in the quoted literal and
		// in the FROM clause.
		assertEquals("SELECT 'SALES' AS DATABASE_NAME , 'ORDERS' AS TABLE_NAME ,  COUNT(*) AS TABLE_COUNT  FROM SALES.ORDERS",
				generator.getOracleTableCountQuery(" SALES ", "ORDERS"));
		assertNull(generator.getOracleTableCountQuery("SALES", ""));
	}

	@Test
	public void statsQueryWritesEachTypeBranchAndLeavesOtherTypesOut() {
		String query = generator.getOracleStatsQuery("SALES", "ORDERS",
				Arrays.asList("NAME", "QTY", "AMOUNT", "PRICE", "RATE", "ORDER_DATE", "CREATED_AT", "NOTES"),
				Arrays.asList("VARCHAR2", "INTEGER", "NUMBER", "NUMBER", "DECIMAL", "DATE", "TIMESTAMP", "CLOB"),
				Arrays.asList("0", "0", "-128", "2", "0", "0", "0", "0"));

		assertTrue(query.startsWith("SELECT  'SALES' AS DATABASE_NAME, 'ORDERS' AS TABLENAME, "));
		assertTrue(query.contains(" MIN(CAST(LENGTH(LTRIM(RTRIM(NAME))) AS NUMBER(38,0)))"));
		assertTrue(query.contains(" MIN(CAST(QTY AS NUMBER(38,0)))"));
		// A NUMBER with fraction digits -128 is expected to cast to scale 11, while PRICE with 2
		// keeps scale 2.
		assertTrue(query.contains(" SUM(CAST(AMOUNT AS NUMBER(38,11)))"));
		assertTrue(query.contains(" SUM(CAST(PRICE AS NUMBER(38,2)))"));
		// DECIMAL with 0 fraction digits is expected to cast to scale 3, not 0.
		assertTrue(query.contains(" SUM(CAST(RATE AS NUMBER(38,3)))"));
		assertTrue(query.contains("TO_CHAR(MIN(ORDER_DATE) , 'YYYY-MM-DD')"));
		assertTrue(query.contains("TO_CHAR(MAX(CREATED_AT) , 'YYYY-MM-DD HH24:MI:SS')"));
		// CLOB has no branch, so that column must not appear at all, and the next check requires
		// that no comma is left before FROM.
		assertFalse(query.contains("NOTES"));
		assertTrue(query.endsWith(" FROM SALES.ORDERS"));
		assertFalse(query.matches("(?s).*,\\s*FROM SALES\\.ORDERS"));

		// When no column has a handled type, the expected result is an empty string rather than
		// null.
		assertEquals("", generator.getOracleStatsQuery("SALES", "ORDERS",
				Arrays.asList("NOTES"), Arrays.asList("CLOB"), Arrays.asList("0")));
	}

	@Test
	public void statsQueryNumbersAliasesByColumnSoCutNamesStayApart() {
		String query = generator.getOracleStatsQuery("SALES", "ORDERS",
				Arrays.asList("CUSTOMER_ADDRESS_LINE_NUMBER_ONE", "CUSTOMER_ADDRESS_LINE_NUMBER_TWO"),
				Arrays.asList("VARCHAR2", "VARCHAR2"), Arrays.asList("0", "0"));

		// Both names share the same cut prefix, so only the column number after it keeps the two
		// aliases apart.
		assertTrue(query.contains(" AS CUSTOMER_ADDRESS__1_CV_CONT_DT ,"));
		assertTrue(query.contains(" AS CUSTOMER_ADDRESS__2_CV_CONT_DT ,"));
		// Every word that follows " AS " is held to at most 30 characters.
		for (String alias : query.split(" AS ")) {
			assertTrue(alias.split(" ")[0].length() <= 30);
		}
	}

	@Test
	public void statsQueryLeavesOutSwitchedOffStatistics() {
		// MEAN and NO_OF_NULL are static and shared by every generator, so the finally block sets
		// them back to true to leave other tests unaffected.
		OracleQueryGenerator.MEAN = false;
		OracleQueryGenerator.NO_OF_NULL = false;
		try {
			String query = generator.getOracleStatsQuery("SALES", "ORDERS",
					Arrays.asList("QTY"), Arrays.asList("INTEGER"), Arrays.asList("0"));
			assertTrue(query.contains(" SUM(CAST(QTY AS NUMBER(38,0)))"));
			assertFalse(query.contains("AVG("));
			assertFalse(query.contains("IS NULL"));
		} finally {
			OracleQueryGenerator.MEAN = true;
			OracleQueryGenerator.NO_OF_NULL = true;
		}
	}

	@Test
	public void compareQueryListsColumnsInOrderAndIsNullForNoColumns() {
		// Columns are expected in list order, each aliased to itself, and the sort text is
		// expected to follow ORDER BY unchanged.
		assertEquals("SELECT 'SALES' AS DATABASE_NAME, 'ORDERS' AS TABLENAME,  ID AS ID, NAME AS NAME FROM SALES.ORDERS ORDER BY ID DESC",
				generator.getOracleAllColCompareQuery("SALES", "ORDERS", Arrays.asList("ID", "NAME"), "ID DESC"));
		assertNull(generator.getOracleAllColCompareQuery("SALES", "ORDERS", Collections.<String>emptyList(), "ID"));
	}
}
