package fr.cnamts.certificatmedical;

/**
 * Stand-in for the AAT service contract: Employeur.
 */
public class Employeur {

    private String raisonSociale;
    private Numero telephone;
    private Numero email;
    private Adresse adresse;

    public String getRaisonSociale() {
        return raisonSociale;
    }

    public void setRaisonSociale(String raisonSociale) {
        this.raisonSociale = raisonSociale;
    }

    public Numero getTelephone() {
        return telephone;
    }

    public void setTelephone(Numero telephone) {
        this.telephone = telephone;
    }

    public Numero getEmail() {
        return email;
    }

    public void setEmail(Numero email) {
        this.email = email;
    }

    public Adresse getAdresse() {
        return adresse;
    }

    public void setAdresse(Adresse adresse) {
        this.adresse = adresse;
    }

}
