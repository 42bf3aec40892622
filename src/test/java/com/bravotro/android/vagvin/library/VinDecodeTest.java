package com.bravotro.android.vagvin.library;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;

public class VinDecodeTest {

	/** Gives each field of a VinDecode a value of its own: its name, or its name's length. */
	private static VinDecode filled() throws IllegalAccessException {
		VinDecode vinDecode = new VinDecode();
		for (Field field : fields())
			field.set(vinDecode, field.getType() == int.class ? (Object) field.getName().length() : field.getName());
		return vinDecode;
	}

	private static Field[] fields() {
		Field[] fields = VinDecode.class.getDeclaredFields();
		for (Field field : fields)
			field.setAccessible(true);
		return fields;
	}

	private static void assertSameFields(VinDecode expected, VinDecode actual) throws IllegalAccessException {
		for (Field field : fields())
			if (!Modifier.isStatic(field.getModifiers()))
				assertEquals(field.getName(), field.get(expected), field.get(actual));
	}

	@Test
	public void copiesAndResetHandleEveryField() throws IllegalAccessException {
		VinDecode source = filled();
		VinDecode copy = new VinDecode();
		copy.copyVinData(source);
		assertSameFields(source, copy);

		ManufData manufData = new ManufData(3, "Skoda");
		manufData.copyVinDecode(source);
		assertSameFields(source, manufData.localVinDecode);

		copy.reset();
		assertSameFields(new VinDecode(), copy);
	}
}
