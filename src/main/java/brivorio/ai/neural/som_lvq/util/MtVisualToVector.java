package brivorio.ai.neural.som_lvq.util;

import java.io.FileInputStream;
import java.io.IOException;

import brivorio.io.MtReader;
import brivorio.io.MtStringReader;

/**
 * This is a simple utility class used to convert the "visualisation" output stream
 * back into an input vector.
 * It skips the first line, prints the dimension, and then for every line prints
 * the first dim fields followed by the last field.
 */
public class MtVisualToVector {

	// store only input arguments
	private String	original = null;

	private int dim;

	// constructor
	public MtVisualToVector(String[] args)
	{
		// set usage message for later
		String Usage = "Usage: java MtVisualToVector file dim > out";
		// check args
		if (args.length < 2)
		{
			// print usage message and quit
			System.out.println(Usage);
			// Quit here, because reading args[1] below would otherwise throw on a short argument
			// list.
			System.exit(-1);
		}
		// set values
		original  = args[0].intern();

		dim = Integer.parseInt(args[1]);
	}

	// main algorithm
	public void execute()
	{

		try {
			int cnt = 0;

			MtReader input = new MtReader(new FileInputStream(original));
			// The first line is read only to seed the token reader; it is never printed, which
			// skips the header.
			String line = input.readLine("#");
			MtStringReader sr = new MtStringReader(line);
			String token = null;
			String lasttoken = null;
			
			System.out.println(dim);

			line = input.readLine("#");

			while(line != null)
			{
				sr.reset(line);
				token = sr.hasMoreTokens() ? sr.readToken() : null;
				cnt = 0;
				
				while(token != null)
				{
					// Only the first dim tokens are echoed, e.g. dim=2 and "a b c d" gives "a b
					// d".
					if (cnt < dim)
					{
						System.out.print(token+" ");
					}
					cnt++;
					lasttoken = token;
					token = sr.hasMoreTokens() ? sr.readToken() : null;
				}

				// The last token is always appended, so a line with dim or fewer tokens repeats
				// it, and an empty line reuses the previous line's last token ("null" before any).
				System.out.print(lasttoken+" ");

				System.out.println("");
				line = input.readLine("#");
			}

			// shutdown
			input.close();
		}
		catch (IOException ioe)
		{
			System.err.println(ioe);
		}
	}

	/**
	 * main method   
	 */
	public static void main(String[] args)
	{
		// create vis2vec
		MtVisualToVector vis2vec = new MtVisualToVector(args);
		// now run the process
		vis2vec.execute();
	}
}
