/*
 * Exposes the inherited FC_Tools helpers under this package's name, adding no members.
 */
package telrazo.com;

import quatelio.com.FC_Tools;

public class Tools extends FC_Tools{
}
