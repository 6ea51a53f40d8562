package com.rsa.jsafe;

import java.io.Serializable;

final class XorKeyMask implements Serializable
{
	/**
	 * Selects the array kind: 0 byte, 1 short, 2 int, 3 long; any other value matches no switch
	 * case.
	 */
	private int elementType;
	/**
	 * Holds an array of the same kind as the data, sized to the first data passed to mask.
	 */
	private Object key;

	XorKeyMask(int elementType)
	{
		this.elementType = elementType;
	}

	// XORs the data in place with a random key of the same length; the key is created on first use.
	void mask(Object data)
	{
		// When continueLoops() returns false, each loop below stops after its first element.
		boolean keepLooping = JSAFE_Object.continueLoops();

		// Only the first call builds a key, so every later call XORs with that same key; for
		// example 0x5A ^ 0x3C = 0x66, and 0x66 ^ 0x3C = 0x5A again.
		if (this.key == null)
		{
			byte[] seed = toSeed(data, this.elementType);
			// Seeds the shared generator from the data, then overwrites the seed buffer with
			// generator output before the key is drawn.
			JSAFE_Obfuscator.random.seed(seed);
			JSAFE_Obfuscator.random.generateRandomBytes(seed, 0, seed.length);

			generateKey(data);
		}

		switch (this.elementType)
		{
		case 0:

			byte[] data1 = (byte[]) data;
			byte[] b0 = (byte[]) key;

			for (int i = 0; i < data1.length; i++)
			{
				data1[i] = (byte) (data1[i] ^ b0[i]);

				if (!keepLooping) {
					break;
				}
			}
			b0 = null;
			data1 = null;
			break;

		case 1:

			short[] data2 = (short[]) data;
			short[] s0 = (short[]) key;
			for (int i = 0; i < data2.length; i++)
			{
				data2[i] = (short) (data2[i] ^ s0[i]);

				if (!keepLooping) {
					break;
				}
			}
			s0 = null;
			data2 = null;
			break;

		case 2:

			int[] data3 = (int[]) data;
			int[] i0 = (int[]) key;
			for (int i = 0; i < data3.length; i++)
			{
				data3[i] ^= i0[i];

				if (!keepLooping) {
					break;
				}
			}
			i0 = null;
			data3 = null;
			break;

		case 3:

			long[] data4 = (long[]) data;
			long[] l0 = (long[]) key;
			for (int i = 0; i < data4.length; i++)
			{
				data4[i] ^= l0[i];

				if (!keepLooping) {
					break;
				}
			}
			l0 = null;
			data4 = null;
			break;
		}
	}

	/**
	 * Bytes come from one bulk call, while shorts, ints and longs are drawn one element at a time
	 * from the same shared generator.
	 */
	private void generateKey(Object data)
	{
		boolean keepLooping = JSAFE_Object.continueLoops();

		switch (this.elementType)
		{
		case 0:

			byte[] data1 = (byte[]) data;
			byte[] rands = JSAFE_Obfuscator.random.generateRandomBytes(data1.length);
			this.key = rands;
			break;
		case 1:

			short[] data2 = (short[]) data;
			short[] s0 = new short[data2.length];
			for (int i = 0; i < s0.length; i++)
			{
				s0[i] = JSAFE_Obfuscator.random.nextShort();
				if (!keepLooping) {
					break;
				}
			}
			this.key = s0;
			break;
		case 2:

			int[] data3 = (int[]) data;
			int[] i0 = new int[data3.length];
			for (int i = 0; i < i0.length; i++)
			{
				i0[i] = JSAFE_Obfuscator.random.nextInt();
				if (!keepLooping) {
					break;
				}
			}
			this.key = i0;
			break;
		case 3:

			long[] data4 = (long[]) data;
			long[] l0 = new long[data4.length];
			for (int i = 0; i < l0.length; i++)
			{
				l0[i] = JSAFE_Obfuscator.random.nextLong();
				if (!keepLooping) {
					break;
				}
			}
			this.key = l0;
			break;
		}
	}

	// Packs the leading elements of the data big-endian into a 56-byte seed buffer.
	private static byte[] toSeed(Object data, int elementType)
	{
		boolean keepLooping = JSAFE_Object.continueLoops();
		// Byte data shorter than 56 leaves the remaining seed bytes zero; longer data contributes
		// only its first 56 bytes.
		int seedLength = 56;
		byte[] seed = new byte[seedLength];
		switch (elementType)
		{
		case 0:

			int length1 = ((byte[])data).length < seedLength ? ((byte[])data).length : seedLength;
			System.arraycopy(data, 0, seed, 0, length1);
			return seed;

		case 1:

			int length2;
			// Short data with fewer than 28 elements takes two seed bytes per element, high byte
			// first; for example, 3 shorts give length2 = 6, and the loop writes bytes 0 to 5.
			if (((short[])data).length < seedLength / 2)
			{
				length2 = ((short[])data).length * 2;
				if (!keepLooping) length2 /= 2;
			}
			else
			{
				length2 = seedLength / 2;
			}

			int supplyIndex = 0;
			int dataIndex = 0;
			while (supplyIndex < length2)
			{
				seed[supplyIndex] = (byte) (((short[])data)[dataIndex] >>> 8);
				seed[(supplyIndex + 1)] = (byte) (((short[])data)[dataIndex]);
				supplyIndex += 2;
				dataIndex++;

				if (!keepLooping) {
					break;
				}
			}
			return seed;

		case 2:

			int length3;
			if (((int[])data).length < seedLength / 4)
			{
				length3 = ((int[])data).length * 4;
				if (!keepLooping) length3 /= 4;
			}
			else
			{
				length3 = seedLength / 4;
			}

			supplyIndex = 0;
			dataIndex = 0;
			while (supplyIndex < length3)
			{
				// Each int fills four seed bytes, most significant first, so 0x01020304 becomes 01
				// 02 03 04.
				seed[supplyIndex] = (byte) (((int[])data)[dataIndex] >>> 24);
				seed[(supplyIndex + 1)] = (byte) (((int[])data)[dataIndex] >>> 16);
				seed[(supplyIndex + 2)] = (byte) (((int[])data)[dataIndex] >>> 8);
				seed[(supplyIndex + 3)] = (byte) (((int[])data)[dataIndex]);
				supplyIndex += 4;
				dataIndex++;

				if (!keepLooping) {
					break;
				}
			}
			return seed;

		case 3:

			int length4;
			if (((long[])data).length < seedLength / 8)
			{
				length4 = ((long[])data).length * 8;
				if (!keepLooping) length4 /= 8;
			}
			else
			{
				length4 = seedLength / 8;
			}

			supplyIndex = 0;
			dataIndex = 0;
			while (supplyIndex < length4)
			{
				seed[(supplyIndex + 0)] = (byte) (((long[])data)[dataIndex] >>> 56);
				seed[(supplyIndex + 1)] = (byte) (((long[])data)[dataIndex] >>> 48);
				seed[(supplyIndex + 2)] = (byte) (((long[])data)[dataIndex] >>> 40);
				seed[(supplyIndex + 3)] = (byte) (((long[])data)[dataIndex] >>> 32);
				seed[(supplyIndex + 4)] = (byte) (((long[])data)[dataIndex] >>> 24);
				seed[(supplyIndex + 5)] = (byte) (((long[])data)[dataIndex] >>> 16);
				seed[(supplyIndex + 6)] = (byte) (((long[])data)[dataIndex] >>> 8);
				seed[(supplyIndex + 7)] = (byte) (((long[])data)[dataIndex]);
				supplyIndex += 8;
				dataIndex++;

				if (!keepLooping) {
					break;
				}
			}
			return seed;
		}
		// An element kind outside 0 to 3 yields no seed.
		return null;
	}

	protected void wipe()
	{
		if (this.key != null) {
			JSAFE_Obfuscator.clear(this.key);
		}
		this.elementType = 4;
		this.key = null;
	}
}
