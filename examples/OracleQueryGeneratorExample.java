/*
 * Prints the three SQL strings the generator builds for the SALES.ORDERS table: a row count,
 * per-column statistics and a listing of all columns sorted by ORDER_DATE.
 */
import java.util.Arrays;
import java.util.List;

import com.td.oracle.service.OracleQueryGenerator;

public class OracleQueryGeneratorExample {

	public static void main(String[] args) {

		OracleQueryGenerator generator = new OracleQueryGenerator();

		// The three lists are read by position, so entry i of each describes the same column.
		List<String> columnList = Arrays.asList("CUSTOMER_NAME", "QUANTITY", "AMOUNT", "ORDER_DATE");
		List<String> dataTypeList = Arrays.asList("VARCHAR2", "INTEGER", "NUMBER", "DATE");
		List<String> decimalFractionDigitList = Arrays.asList("0", "0", "-128", "0");

		System.out.println(generator.getOracleTableCountQuery("SALES", "ORDERS"));
		System.out.println(generator.getOracleStatsQuery("SALES", "ORDERS", columnList, dataTypeList, decimalFractionDigitList));
		System.out.println(generator.getOracleAllColCompareQuery("SALES", "ORDERS", columnList, "ORDER_DATE"));
	}
}
