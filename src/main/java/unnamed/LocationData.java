package unnamed;

import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;

/**
 * Reads the shipped location lists: countries.csv (country, standard zone in hours),
 * provinces.csv (country, province) and towns.csv (country, province, town, latitude and
 * longitude in degrees). Each getter reads the list loaded last.
 */
public final class LocationData {

	private static final String FOLDER = "/res/data/";

	/** the rows, each a String[] of its columns */
	private Vector countries = new Vector();
	private Vector provinces = new Vector();
	private Vector towns = new Vector();

	public final ChoiceGroup loadCountries(final String file, final ChoiceGroup group) {
		countries = read(file, new String[0]);
		return fill(group, countries, 0);
	}

	public final ChoiceGroup loadProvinces(final String country, final ChoiceGroup group) {
		provinces = read("provinces.csv", new String[] { country });
		return fill(group, provinces, 1);
	}

	public final ChoiceGroup loadTowns(final String country, final String province, final ChoiceGroup group) {
		towns = read("towns.csv", new String[] { country, province });
		return fill(group, towns, 2);
	}

	public final String getCountry(final int index) {
		return column(countries, index, 0);
	}

	/** @return the country's standard time zone in hours, e.g. "3.0" */
	public final String getTimeZone(final int countryIndex) {
		return column(countries, countryIndex, 1);
	}

	public final String getProvince(final int index) {
		return column(provinces, index, 1);
	}

	public final String getTownName(final int index) {
		return column(towns, index, 2);
	}

	public final String getLatitude(final int index) {
		return column(towns, index, 3);
	}

	public final String getLongitude(final int index) {
		return column(towns, index, 4);
	}

	private static String column(final Vector rows, final int index, final int column) {
		return ((String[]) rows.elementAt(index))[column];
	}

	/** Empties the group and appends that column of each row. */
	private static ChoiceGroup fill(final ChoiceGroup group, final Vector rows, final int column) {
		group.deleteAll();
		for (int i = 0; i < rows.size(); i++)
			group.append(column(rows, i, column), null);
		return group;
	}

	/** @return the rows of the file whose first columns equal the prefix */
	private Vector read(final String file, final String[] prefix) {
		final Vector rows = new Vector();
		try {
			final InputStreamReader in = new InputStreamReader(getClass().getResourceAsStream(FOLDER + file));
			String line;
			while ((line = Messages.readLine(in)) != null) {
				final String[] row = split(line);
				boolean matches = line.length() > 0;
				for (int i = 0; matches && i < prefix.length; i++)
					matches = row[i].equals(prefix[i]);
				if (matches)
					rows.addElement(row);
			}
			in.close();
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return rows;
	}

	private static String[] split(final String line) {
		final Vector parts = new Vector();
		int start = 0, comma;
		while ((comma = line.indexOf(',', start)) >= 0) {
			parts.addElement(line.substring(start, comma));
			start = comma + 1;
		}
		parts.addElement(line.substring(start));
		final String[] row = new String[parts.size()];
		parts.copyInto(row);
		return row;
	}
}
