/*
 * Remembers a URL and opens it through MtBrowserControl.displayURL, so the no-argument displayURL
 * reopens the last page.
 */
package brivorio.net.browser;

/**
 * This class provides access to an external system browser.
 *
*/
public class MtSystemBrowser {
  /**
   * Transient, so it is null after deserialization until it is set again.
   */
  private transient String url;

  public MtSystemBrowser() {
  }

  /**
   * This method sets up the url of the browser.
   *
   * @param url
   *                is the url of the webpage to be displayed.
   */
  public void setURL(String url) {
    this.url = url;
  }

  /**
   * This method returns the actual url.
   *
   * @return the actual url to be displayed in the webpage.
   */
  public String getURL() {
    return this.url;
  }

  /**
   * Displays a webpage at given url using the external system browser.
   *
   * @param url -
   *          a String representing the url to be displayed.
   */
  public void displayURL(String url) {
    setURL(url);
    MtBrowserControl.displayURL(url);
  }

  public void displayURL() {
    // Nothing happens when no URL has been set.
    if (url != null)
      displayURL(url);
  }

}
