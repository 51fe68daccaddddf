package ji.filter;

import ji.image.PageInfo;
import ji.logging.jiLogger;

/**
 * Stand-in for the viewer's page header lookup: the request's own header, if it carries one.
 */
public class PageInfoFactory {

    public static PageInfo lookup(DecodeRequest params, String viewerPath, jiLogger logger) {
        return params.pageInfo;
    }
}
