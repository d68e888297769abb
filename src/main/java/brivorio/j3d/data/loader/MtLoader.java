package brivorio.j3d.data.loader;

import java.net.URL;

/**
 * This is the interface that must be implemented for all data loading classes.  The data loading classes may all load data from files or URLs, or otherwise.  Base paths are
 * provided so that data loader clients may supply a base path or URL that the data loader can use to find data files.
 */
public interface MtLoader {
	/**
	 * This method returns the base URL of the data loader.  If the current loader is not currently loading data from a URL, then null is returned.
	 *
	 * @return the base URL, or null if not reading data from a URL
	 */
	public URL getBaseURL();
	/**
	 * This method sets the base URL of the data loader.  The data loader will use this to find data files if data files cannot be found otherwise.  This could be useful if
	 * data loader clients are unable to or do not want to specify specific locations for data files.  If this is not set, then the base documents specified in the data files
	 * must contain fully-qualified URLs to locate data files.
	 *
	 * @param url the base URL of the data loader
	 */
	public void setBaseURL( URL url );
	/**
	 * This method returns the base path of the data loader.  If the current loader is not currently loading data from a filesystem, then null is returned.
	 *
	 * @return the base path, or null if not reading data from the filesystem
	 */
	public String getBasePath();
	/**
	 * This method sets the base path of the data loader.  The data loader will use the filesystem with this as the root directory to find data files if files cannot be found
	 * otherwise.  If this is not set, then the base documents specified in the data files must contain fully-qualified paths to data files.
	 *
	 * @param path the base path of the data loader
	 */
	public void setBasePath( String path );
}
