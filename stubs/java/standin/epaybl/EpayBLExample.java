/*
 * Example of the ePayBL client library (README "ePayBL client example"), not part of the program: starts the
 * stand-in payment server (EpayBLServer), configures the client with its address and calls it.
 *   mvn -q compile exec:exec -Dexec.args="-cp %classpath standin.epaybl.EpayBLExample"
 */
package standin.epaybl;

import de.eg.epaybl.restclient.beans.Buchungsliste;
import de.eg.epaybl.restclient.client.EpayBLConnectorClientConfiguration;
import de.eg.epaybl.restclient.client.EpayBLKonnektorClient;
import de.eg.epaybl.restclient.client.EpayBLKonnektorClientImpl;

import java.math.BigDecimal;

public class EpayBLExample {
    public static void main(String[] args) throws Exception {
        EpayBLServer server = EpayBLServer.start();
        try {
            EpayBLKonnektorClient client = new EpayBLKonnektorClientImpl(
                new EpayBLConnectorClientConfiguration(server.getEndpointUri(), "100", "01"));
            System.out.println(client.abfragenZahlverfahren());
            Buchungsliste liste = new Buchungsliste();
            liste.setKassenzeichennummer("KZ-4711");
            liste.setBetrag(new BigDecimal("12.50"));
            System.out.println(client.uebertragenBuchungsliste(liste));
            System.out.println(client.abfragenKassenzeichenstatus("KZ-4711"));
        } finally {
            server.stop();
        }
    }
}
