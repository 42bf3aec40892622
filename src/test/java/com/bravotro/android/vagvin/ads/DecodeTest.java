package com.bravotro.android.vagvin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class DecodeTest extends AppTestBase {

	@Before
	public void startApp() throws Exception {
		startServer();
		startPastEula();
	}

	@Test
	public void vinFillsTheMainScreen() throws Exception {
		decode(R.id.buttonEnterVIN, R.id.dialogEditTextEnterVin, "TMBDX21Z3AB004310");
		assertEquals("TMBDX21Z3AB004310", shown(R.id.TextViewVIN));
		assertEquals("Octavia II", shown(R.id.textViewCarModel));
		assertEquals("2010", shown(R.id.textViewModelYear));
		assertEquals("Skoda Auto a.s.", shown(R.id.textViewManufacturer));
		assertEquals("Czech Republic", shown(R.id.textViewManCountry));
		assertEquals("Europe", shown(R.id.textViewManContinent));
		assertEquals("Mlada Boleslav", shown(R.id.textViewAssemblyPlant));
		assertNull(shown(R.id.textViewPhone));

		decode(R.id.buttonEnterVIN, R.id.dialogEditTextEnterVin, "WAU");
		assertEquals("WAU", shown(R.id.TextViewVIN));
		assertEquals("Audi AG", shown(R.id.textViewManufacturer));
		assertEquals("Germany", shown(R.id.textViewManCountry));
		assertNull(shown(R.id.textViewCarModel));
		assertNull(shown(R.id.textViewAssemblyPlant));
	}

	@Test
	public void optionCodesListTheKnownCodes() throws Exception {
		decode(R.id.buttonEnterOptionCodes, R.id.dialogEditTextEnterOptionsCodes, "1AT;ZZZ;9AK");
		assertEquals("1AT: Electronic stability programme (ESP)\n9AK: Automatic air conditioning, 2 zones\n",
				shown(R.id.textViewOptionsCodesContainer));
	}

	@Test
	public void engineCodeShowsItsDataAndTheModelsFitted() throws Exception {
		decode(R.id.buttonEnterEngineCode, R.id.dialogEditTextEnterEngineCode, "BMN");
		String engine = shown(R.id.textViewEngineCodeContainer);
		assertTrue(engine.startsWith("Results for engine code BMN:"));
		assertTrue(engine.contains("Number of cylinders: 4\nCapacity: 2.0 litres\nMax Power: 125 KW / 170 HP"));
		assertTrue(engine.contains("Audi:\nA3-2.0 TDI ( 2006-2008 )"));
		assertTrue(engine.contains("Volkswagen:\nGolf V-GT TDI ( 2006-2008 )"));
		assertTrue(engine.contains("Skoda:\nOctavia II-RS TDI ( 2006-2008 )"));
		assertTrue(engine.contains("Seat:\nLeon II-FR TDI ( 2006-2008 )"));

		decode(R.id.buttonEnterEngineCode, R.id.dialogEditTextEnterEngineCode, "AXB");
		engine = shown(R.id.textViewEngineCodeContainer);
		assertTrue(engine.contains("Volkswagen:\nTransporter T5-1.9 TDI ( 2003-2009 )"));
		assertFalse(engine.contains("Audi:"));
	}

	@Test
	public void errorsAreShown() throws Exception {
		decode(R.id.buttonEnterVIN, R.id.dialogEditTextEnterVin, "");
		assertEquals("Field is empty!", message(latestDialog()));

		decode(R.id.buttonEnterEngineCode, R.id.dialogEditTextEnterEngineCode, "ZZZ");
		assertEquals("Nothing found. Please try another code.", message(latestDialog()));
		assertNull(shown(R.id.textViewEngineCodeContainer));

		server.stop(0);
		server = null;
		decode(R.id.buttonEnterOptionCodes, R.id.dialogEditTextEnterOptionsCodes, "1AT");
		assertEquals("Could not connect to server", message(latestDialog()));
	}
}
