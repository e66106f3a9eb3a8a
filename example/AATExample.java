/*
 * Runs the client end to end. It builds the parameter map and initialises the client from it, then
 * prints the motifs referential. It sends one notice and saves its receipt PDF. It then asks for
 * two CERFAs of the same notice: a printed PDF through creerCerfa, then a PDF through callAat with
 * an XML request built by hand. The notice map is reused for all three calls, so the CERFA keys
 * are added only after the notice has been sent.
 */
import com.raltafen.clm.aat.AATClient;
import com.raltafen.clm.aat.model.AATResult;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * A caller's part: the client from the factory, initialised against the AAT server given as
 * argument (http://localhost:8089/aat when missing), with the CPS card stand-in; the motifs
 * referential, one notice, its printed CERFA and a CERFA asked for in XML. Files go to target/example.
 */
public class AATExample {

    public static void main(String[] args) throws Exception {
        // createDirectories returns the path and does not fail when the directory already exists,
        // so the example can run again.
        Path out = Files.createDirectories(Paths.get("target/example"));

        Map<String, String> params = new HashMap<>();
        params.put("aat.client.prefixUrl", args.length > 0 ? args[0] : "http://localhost:8089/aat");
        params.put("aat.files.directory", out.toString());
        // Read by CPSListenerAndTLSManager.init; no cps.keystore.type is given, so the card is
        // opened as PKCS12.
        params.put("cps.keystore.file", "stubs/data/cps.p12");
        params.put("cps.pin", "123456");
        params.put("identifiant.facturation", "123456780");
        // Every contexteLPS.* key is copied into the LPS header by CNAMObjectFactory with the
        // prefix stripped, so contexteLPS.lps.nom lands on the header's lps.nom path.
        params.put("contexteLPS.lps.nom", "Exemple");
        params.put("contexteLPS.lps.version", "1.0");
        params.put("contexteLPS.lps.id", "EX-01");
        params.put("contexteLPS.lps.instance", "poste-1");
        params.put("contexteLPS.lps.idam.value", "IDAM-EX");
        params.put("contexteBAM.couverture.grandRegime", "01");
        params.put("contexteBAM.couverture.organisme", "751");
        params.put("contexteBAM.couverture.codeCentre", "0001");

        AATClient client = AATClient.Factory.getInstance();
        client.init(params);
        System.out.println("Motifs :\n" + client.getReferentielMotifs());

        Map<String, String> notice = new HashMap<>();
        notice.put("avisArretTravail.type", "I");
        notice.put("avisArretTravail.assure.NIR", "1850775123456");
        notice.put("avisArretTravail.assure.NIR.cle", "08");
        notice.put("avisArretTravail.assure.nomFamille", "DURAND");
        notice.put("avisArretTravail.assure.prenom", "Pierre");
        notice.put("avisArretTravail.assure.adresse.nomVoie", "12 rue des Lilas");
        notice.put("avisArretTravail.assure.adresse.codePostal", "75011");
        notice.put("avisArretTravail.assure.adresse.localite", "Paris");
        notice.put("avisArretTravail.assure.activite.statut", "SA");
        notice.put("avisArretTravail.assure.arretDeTravail.dateDeb", "2026-12-17");
        notice.put("avisArretTravail.assure.arretDeTravail.dateFin", "2026-12-23");
        notice.put("avisArretTravail.assure.arretDeTravail.argument[0].libelle", "Lombalgie aiguë");
        notice.put("avisArretTravail.employeur.raisonSociale", "Boulangerie Martin");
        // A copy is passed, so whatever the client does to its map leaves notice intact for the
        // later calls.
        AATResult result = client.creerFluxAAT(new HashMap<>(notice));
        System.out.println("Avis " + result.getIdentification() + " (" + result.getType() + ") du " + result.getDateDebut()
                + " au " + result.getDateFin() + ", déposé le " + result.getDateDepot() + ", erreur : "
                + result.getErreurMessage());
        // The receipt PDF can be absent from the result, so the file is written only when bytes
        // came back.
        if (result.getAvisDepot() != null) {
            Files.write(out.resolve("accuseDepot.pdf"), result.getAvisDepot());
        }

        notice.put("aat.cerfa.type", "aat.cerfa.impression");
        Files.write(out.resolve("cerfa-impression.pdf"), client.creerCerfa(new HashMap<>(notice)));
        System.out.println("CERFA imprimé : " + out.resolve("cerfa-impression.pdf"));

        // The request wraps the notice as entry elements with a key attribute, the shape
        // MetadataAdapter reads into a map. Entries follow the HashMap's iteration order, which
        // stops mattering once they are read back into a map.
        StringBuilder xml = new StringBuilder("<requeteAAT><cerfa>");
        notice.put("aat.cerfa.type", "aat.cerfa.teletransmission.complet");
        notice.put("aat.chemin.cerfa", out.resolve("cerfa-xml.pdf").toString());
        notice.forEach((key, value) -> xml.append("<entry key=\"").append(key).append("\">").append(value).append("</entry>"));
        System.out.println("callAat : " + client.callAat(xml.append("</cerfa></requeteAAT>").toString()));
    }

}
